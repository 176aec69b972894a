/*
 * Sends XML-RPC calls to a console or device agent over a socket from ConsoleSocketFactory, and
 * transfers files there with plain HTTP GET and PUT. A call is serialised to an in-memory XML
 * body, sent after a hand-written HTTP/1.1 header with Basic authentication, and its response is
 * parsed by a small character-level reader. When the result is a struct, it becomes the shared
 * hashTable. PerformAction wraps each call with the busy flag, an optional progress popup, mapping
 * of exceptions to numeric codes, and a final check against a static list of codes that open a
 * warning dialog. Login and password are cached per device GUID in a static map guarded by a
 * semaphore: the cache is filled after the first HTTP 200 response and read back before each
 * request header.
 */
package com.velrania.console.utils;

import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.popup.OperationLogPopup;
import com.velrania.console.socket.ConsoleSocketFactory;

import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.Socket;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Semaphore;

import javax.swing.JOptionPane;

/**
 * One proxy holds one target (host, port, tunnel names, device GUID) and the outcome of its latest
 * call, so its results must be read before the next call replaces them.
 */
public class AgentXmlProxy {

	/**
	 * Controls both the status-bar refresh and whether DisplayCallComplete shows a dialog; each
	 * constructor overwrites this initial value.
	 */
	private boolean fRefreshBarStatus = true;
	private boolean fDisplayLogs=false;
	private boolean fBusyCursor =true;
	/**
	 * Outcome of the latest call: recreated empty at the start of each PerformAction, replaced by
	 * a struct response in Execute, and given an "ErrorCode" entry by the error paths.
	 */
	private Hashtable hashTable = new Hashtable();
	/**
	 * Static, so every instance shares it; each constructor clears and refills it through
	 * loadConsoleConfigError.
	 */
	private static Vector vecErrorsToPopUp = new Vector();
	private ConsoleNodeServices consoleNodeServices;
	private Window parentWindow;
	
	
	/**
	 * Builds a proxy without a device GUID, so CheckCacheCredentials and the credential caching
	 * after a response never apply to it; dialogs are owned by the given window.
	 */
	public AgentXmlProxy(String strHost, int iPort, String strLogin, String strPassword, Window inParentWindow)	{
		this.strLogin = strLogin;
		this.strPassword = strPassword;
		this.parentWindow = inParentWindow;
		this.strHost = strHost;
		this.iPort = iPort;
		
		strTunnelName =  "";
		strTunnelRemoteName =  ""; 
		strDeviceGuid = "";
		fAuthenticated = false;
		fInactivityTimeout = true;
		fRefreshBarStatus =	false;
		fDisplayLogs = false;
		loadConsoleConfigError();
	}


	public void SetDisplayLog(boolean inDisplay)	{
		this.fDisplayLogs = inDisplay;
	}
	
	public void SetBusyCursor(boolean fActivated)	{
		this.fBusyCursor = fActivated;
	}
	
	/**
	 * inconsoleNodeServices is dereferenced here for the remote tunnel name, so it must not be
	 * null; a null device GUID becomes an empty string, which turns off credential caching.
	 */
	public AgentXmlProxy(String strDeviceGuid, String strHost, int iPort, String strLogin, String strPassword, ConsoleNodeServices inconsoleNodeServices, boolean infRefreshBarStatus, boolean infDisplayLogs)	{
		this.strLogin = strLogin;
		this.strPassword = strPassword;
		this.consoleNodeServices = inconsoleNodeServices;
		this.strHost = strHost;
		this.iPort = iPort;
		if (strDeviceGuid != null)
		{
			this.strDeviceGuid = strDeviceGuid;
		}
		else
		{
			this.strDeviceGuid = "";
		}
		// The tunnel is named after the device GUID, so proxies built for the same device use the
		// same tunnel name.
		this.strTunnelName =  this.strDeviceGuid;
		this.strTunnelRemoteName =  inconsoleNodeServices.GetConsoleUID(); 
		fAuthenticated = false;
		fInactivityTimeout = true;
		fRefreshBarStatus =	infRefreshBarStatus;
		fDisplayLogs = infDisplayLogs;
		loadConsoleConfigError();
	}

	/**
	 * Replaces the tunnel settings passed to every ConsoleSocketFactory.Connect call made after
	 * this.
	 */
	public void SetTunnelInfos(String strTunnelName,	String	strTunnelRemoteName,	boolean	fAuthenticated,	boolean	fInactivityTimeout)
	{
		this.strTunnelName =  strTunnelName;
		this.strTunnelRemoteName =  strTunnelRemoteName; 
		this.fAuthenticated = fAuthenticated;
		this.fInactivityTimeout = fInactivityTimeout;
	}
	
	/**
	 * Splits the comma list into Integers, skipping empty tokens. For "11,12" the first pass finds
	 * the comma at 2 and adds 11, the start moves to 3, the next search finds no comma and adds
	 * 12, then the loop breaks. Clearing first keeps the list from growing when more proxies are
	 * constructed.
	 */
	public synchronized void loadConsoleConfigError()
	{
		vecErrorsToPopUp.clear();
		String strListOfErrors = "11,12,13,14,990,991,993,16010,16042,16044,16045,16047,16048,16055,16160,16070,16080,16095,16110,16180,16190,16191,41004,16183,16134";
		int idxBeginToken = 0;
		for (int i=0; ; i++)
		{
			int idxEndToken = strListOfErrors.indexOf(",", idxBeginToken);
			String strValue = "";
			if (idxEndToken < 0)
				strValue = strListOfErrors.substring(idxBeginToken);
			else
				strValue = strListOfErrors.substring(idxBeginToken, idxEndToken);
			if (strValue.length() > 0)
				vecErrorsToPopUp.add(new Integer(strValue));
			if (idxEndToken < 0)
				break;
			idxBeginToken = idxEndToken + 1;
		}
	}
	
	/**
	 * Creates or reuses a tunnel, with no socket kept open and no timeout.
	 */
	public boolean PerformAction(String strActionName, Hashtable hashtableParams, boolean fDiferedPopup, String	actionLogTitleKey)	
	{
		return this.PerformAction(strActionName, hashtableParams, fDiferedPopup, actionLogTitleKey, null, true, true, 0);
	}
	
	/**
	 * Plain call with the default log title and an immediately shown popup.
	 */
	public boolean PerformAction(String strActionName, Hashtable hashtableParams)	
	{
		return this.PerformAction(strActionName, hashtableParams, false, "", null, true, true, 0);
	}
	
	/**
	 * The socketWrapper, when given, receives the still-open socket after the response.
	 */
	public boolean PerformActionWithTunnelCreationFlag(String strActionName, Hashtable hashtableParams, boolean fDiferedPopup,	SocketWrapper socketWrapper, boolean fCreateTunnel, int msTimeoutInMillis)	
	{
		return this.PerformAction(strActionName, hashtableParams, fDiferedPopup, "", socketWrapper, fCreateTunnel, true, msTimeoutInMillis);
	}
	
	/**
	 * Passes false for both tunnel flags, so Connect is asked to use only a tunnel that already
	 * exists.
	 */
	public boolean PerformActionOnExistingTunnel(String strActionName, Hashtable hashtableParams, boolean fDiferedPopup)	
	{
		return this.PerformAction(strActionName, hashtableParams, fDiferedPopup, "", null, false, false, 0);
	}
	
	public boolean PerformAction(String strActionName, Hashtable hashtableParams, SocketWrapper socketWrapper, boolean fCreateTunnel)	
	{
		return this.PerformAction(strActionName, hashtableParams, false, "", socketWrapper, fCreateTunnel, true, 0);
	}
	
	/**
	 * The cursor flag is stored on the instance, so it stays in force for every later call as
	 * well.
	 */
	public boolean PerformAction(String strActionName, Hashtable hashtableParams, boolean fbusyCursor)	
	{
		this.fBusyCursor = fbusyCursor;
		return this.PerformAction(strActionName, hashtableParams, false, "", null, true, true, 0);
	}
	
	
	/**
	 * Drops the cached credentials, so the next request header uses this instance's own login and
	 * password; a later 200 response caches them again.
	 */
	public static void ClearCredential(String strDeviceGuid)
	{
		mutexCredential.acquireUninterruptibly();
		mapDeviceCredential.remove(strDeviceGuid);
		mutexCredential.release();
	}
	
	/**
	 * Runs one call and returns false when it failed or ended with a code in the popup list. fRtn,
	 * isStopReloadError, latestResult and hashTable are instance fields written here, by the
	 * popup's Operation and by CatchExceptions, so their values describe only the most recent
	 * call.
	 */
	private boolean PerformAction(String strActionName, Hashtable hashtableParams, boolean fDiferedPopup, String	actionLogTitleKey, SocketWrapper	socketWrapper, boolean fCreateTunnel, boolean fAllowNewTunnel, int msTimeoutInMillis)	{

		fRtn = true;
		isStopReloadError = false;
		// An empty title key falls back to a generic processing title for the popup.
		if (actionLogTitleKey.length() == 0)
			actionLogTitleKey = "_MISC_PROCESSING_";	
		try
		{
			if(consoleNodeServices != null && fBusyCursor) consoleNodeServices.SetIsBusy(true);
			
			// A fresh table keeps an ErrorCode from the previous call from being read as this
			// call's result.
			hashTable = new Hashtable();

			if(consoleNodeServices!= null && hashtableParams != null){
				// The current console user is written into the caller's own Hashtable, so the
				// caller sees this extra entry after the call.
				hashtableParams.put(Handler.AGTMOD_PARAM_PRIVACY_CONSOLEUSER, consoleNodeServices.GetCurrentUser());
			}
			// The whole Hashtable is sent as a single struct parameter; with null params the
			// request carries no params element. The vector is final so the anonymous popup class
			// can capture it.
			final Vector vectorParams = new Vector();

		
			if (hashtableParams != null)
			{
				vectorParams.add(hashtableParams);
			}
			
			try	{

				int iWaitingPopupDelay = 0;
				// The popup path is taken only when logs are enabled, services exist and the
				// console is not initialising.
				if(fDisplayLogs && (consoleNodeServices != null) && !consoleNodeServices.IsInitialiasing())
				{
					
					if (consoleNodeServices != null)
						iWaitingPopupDelay = new Integer(consoleNodeServices.GetPreference("WaitingPopupDelay"));

					if (iWaitingPopupDelay > 0)	{
						// Preset before the popup runs; afterwards it is replaced only if
						// hashTable ends up holding an ErrorCode.
						latestResult = 990;
						OperationLogPopup operationLogPopup = new OperationLogPopup(actionLogTitleKey, fDiferedPopup, consoleNodeServices)	{
							// Runs Execute with this popup as the log target. Success,
							// out-of-memory (after a dialog) and a 401 return true; any other
							// failure returns false. Unlike CatchExceptions, there is no
							// reachability probe here, and other failures map straight to 990.
							protected boolean Operation()	{
								boolean fOperationSuccessful = true;	
								
								try	{
									Execute(strActionName, vectorParams, socketWrapper, fCreateTunnel, fAllowNewTunnel, msTimeoutInMillis, this);
								}
								catch (StopReloadException stopReloadException){

									fOperationSuccessful = false;
									fRtn = false;
									
									System.out.println("AgentProxy>" + stopReloadException.getMessage());
								}
								catch (java.lang.OutOfMemoryError out)	{
									fOperationSuccessful = true;
									JOptionPane.showMessageDialog(this, WidgetLocale.Lookup("_MESSAGEBOX_JAVA_INSUFFICIANTMEMORY_"), WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), JOptionPane.ERROR_MESSAGE);
								}
								catch (Exception e)	{
									
									// Any message containing "401" counts, for example the "Server
									// returned HTTP response code: 401 ..." text thrown by
									// CheckHttpResponseHeader.
									if (e.getMessage() != null && (e.getMessage().indexOf("401") != -1))	{
										hashTable.put("ErrorCode", new Integer(991));
										latestResult = 991;
										fOperationSuccessful = true;
									}
									else if (e.getMessage() != null && (e.getMessage().indexOf("STOP RELOAD ERROR") != -1))	{
										//Do nothing for stop reload error
										isStopReloadError = true;
										fOperationSuccessful = false;
									}
									else {
										hashTable.put("ErrorCode", new Integer(990));
										latestResult = 990;
										fOperationSuccessful = false;
									}

									if (!isStopReloadError)	{
										e.printStackTrace(System.err);
									}
									else
									{
										System.out.println("AgentProxy>" + e.getMessage());
									}
									fRtn = false;
								}
								return fOperationSuccessful;
							}
						};
						// The delay preference is given to the popup as its sleep time before the
						// popup is started.
						operationLogPopup.SetSleepTime(iWaitingPopupDelay);
						operationLogPopup.ShowPopupIsNeeded();
					}
					else {  // Popup log will not be displayed for immediate operation
						try	{
							Execute(strActionName, vectorParams, socketWrapper, fCreateTunnel, fAllowNewTunnel, msTimeoutInMillis, null);
						}
						catch (Exception e)	{
							
							CatchExceptions(e);
						}
					}
				}
				else {  // Popup log will not be displayed for immediate operation
					try	{
						Execute(strActionName, vectorParams, socketWrapper, fCreateTunnel, fAllowNewTunnel, msTimeoutInMillis, null);
					}
					catch (Exception e)	{
						
						CatchExceptions(e);
					}
				}
				// An ErrorCode taken from the server's struct or from the exception mapping
				// becomes the latest result that DisplayCallComplete checks.
				if (hashTable.get("ErrorCode") != null)
					latestResult = ((Integer)hashTable.get("ErrorCode")).intValue();
	
				// Overwrites any earlier fRtn, so the final answer depends only on whether
				// latestResult is in the popup list.
				fRtn = DisplayCallComplete();	
			}
			catch (Exception e)	{
				
				CatchExceptions(e);
			}
		}
		catch (Throwable t)	{
			t.printStackTrace(System.err);
			fRtn = false;
		}
		finally {
			if(consoleNodeServices != null && fBusyCursor) consoleNodeServices.SetIsBusy(false);
		}
		return fRtn;
	}
	
	/**
	 * Maps a failure to a code: a message with "401" gives 991, the stop-reload marker gives no
	 * code, and anything else gives 993 or 990. The last two are told apart by a plain TCP connect
	 * to host:port: with the port listening the result is 993, and with the connection refused it
	 * is 990.
	 */
	private void CatchExceptions(Exception e){
		if (e.getMessage() != null && (e.getMessage().indexOf("401") != -1)){
			hashTable.put("ErrorCode", new Integer(991));
			latestResult = 991;
		}
		else if (e.getMessage() != null && (e.getMessage().indexOf("STOP RELOAD ERROR") != -1)){
			isStopReloadError = true;
		}
		else	{
			//Exception retrieve during executing
			hashTable.put("ErrorCode", new Integer(993));
			latestResult = 993;
			try{
				// The probe socket only tests reachability and is closed at once.
				Socket socket = new Socket(strHost, iPort);
				socket.close();
			}catch (Exception ex){
				// Unable to establish connection with Console
				hashTable.put("ErrorCode", new Integer(990));
				latestResult = 990;
			}
		}

		if (!isStopReloadError)	{
			e.printStackTrace(System.err);
		}
		else
		{
			System.out.println("AgentProxy>" + e.getMessage());
		}
		fRtn = false;
	}
	//-----------------------------------------------------------------------
	private void WriteString(String	strText, OutputStreamWriter	outWriter) throws IOException
	{
		for (int idxChar = 0; idxChar < strText.length(); idxChar++)
		{
			char curChar	= strText.charAt(idxChar);
			
			switch (curChar)
			{
			case	'&':
				outWriter.write("&amp;");
			break;
									
			case	'<':
				outWriter.write("&lt;");
			break;
					
			case	'>':	
				outWriter.write("&gt;");
			break;
							
			case	'\"':	
				outWriter.write("&quot;");
			break;
							
			case	'\'':
				outWriter.write("&apos;");
			break;
					
			default:
				outWriter.write(curChar);
			break;
			}
		}
	}
	//-----------------------------------------------------------------------
	private	void WriteValue(Object	value, OutputStreamWriter outWriter) throws IOException	
	{
		outWriter.write("<value>");
			
		if (value instanceof String)
		{	
			outWriter.write("<string>");
			WriteString((String)value, outWriter);
			outWriter.write("</string>");
		}
		else if (value instanceof	Integer)	
		{
			outWriter.write("<i4>");
			outWriter.write("" + ((Integer)value).intValue());
			outWriter.write("</i4>");
		}
		else if (value instanceof	Long)
		{
			outWriter.write("<i8>");
			outWriter.write("" + ((Long)value).longValue());
			outWriter.write("</i8>");
		}
		else if (value instanceof	Float)
		{
			outWriter.write("<float>");
			outWriter.write("" + ((Float)value).floatValue());
			outWriter.write("</float>");
		}
		else if (value instanceof	Double)
		{	
			outWriter.write("<double>");
			outWriter.write("" + ((Double)value).doubleValue());
			outWriter.write("</double>");
		}
		else if (value instanceof	Boolean)
		{	
			outWriter.write("<boolean>");
			outWriter.write(((Boolean)value).booleanValue() ? "1" : "0");
			outWriter.write("</boolean>");
		}
		else if (value	instanceof Vector)	
		{
			outWriter.write("<array><data>");
			Vector vectorValue = ((Vector)value);
			int	n = vectorValue.size();		
			for (int i = 0; i < n; i++)	
			{
				WriteValue(vectorValue.elementAt(i), outWriter);
			}
			outWriter.write("</data></array>");
		}   
		else if (value	instanceof Hashtable)
		{		
			outWriter.write("<struct>");
			Hashtable hashValue = ((Hashtable)value);
			// Members are written in the Hashtable's enumeration order, which is not tied to
			// insertion order.
			Enumeration keys = hashValue.keys();
			while(keys.hasMoreElements())	
			{
				Object key = keys.nextElement();
				outWriter.write("<member><name>");
				WriteString(key.toString(), outWriter);
				outWriter.write("</name>");
				WriteValue(hashValue.get(key), outWriter);
				outWriter.write("</member>");
			}
			outWriter.write("</struct>");
		}
		else if (value	instanceof byte[])
		{		
			outWriter.write("<base64>");
			outWriter.write(Base64Tools.EncodeBase64((byte[]) value));
			outWriter.write("</base64>");
		}	
		else if (value instanceof IntegerWrapper)
		{	
			outWriter.write("<i4>");
			outWriter.write("" + ((IntegerWrapper)value).integer.intValue());
			outWriter.write("</i4>");
		}
		else
		{					
			throw new IOException("Unknown data type: " + value);
		}
		outWriter.write("</value>");
	}

	
	//-----------------------------------------------------------------------
	private final static int STRING_CAPACITY_STEP    = 10000;
	private final static int ESCAPE_CODE_MAX_SIZE    = 10;
	
	/**
	 * Consumes characters up to and including lookupChar and returns the ones before it. With
	 * fAllowWhiteSpaces false, only spaces, tabs and line breaks may come first, which is how the
	 * gaps between tags are skipped. With true it reads tag names and scalar text. Newlines
	 * advance lineCount for error messages, and end of stream throws.
	 */
	private String ReadTillNextChar(BufferedReader inReader, char lookupChar, boolean fAllowWhiteSpaces, IntegerWrapper	lineCount) throws IOException	
	{
		int stringSize	= 0;
		int capacity       = 0;

		StringBuffer out = new StringBuffer(0);

		while (true)	{
			int	curInt = inReader.read();
				
			if (curInt == -1)
			{
				throw new IOException("unexpected end of stream while parsing xml tag line " + lineCount.integer);
			}
			
			char curChar = (char)curInt;
			
			if (curChar == '\n')	{
				lineCount.integer	= lineCount.integer.intValue() + 1;
			}
			
			if(	curChar	==	lookupChar){
				break;
			}
			else if	((!fAllowWhiteSpaces)	&&	(curChar !=	' '	)
							&& (curChar	!= '\t') && (curChar != '\n')	&& (curChar	!= '\r'	))
			{
				throw new IOException("unexpected character while parsing xml line " + lineCount.integer);
			}
			else	
			{
			   // Capacity grows in steps: when the 10000th character arrives, size equals
			   // capacity, so the buffer is raised to 20000.
			   if	(capacity <= stringSize)
				{
				capacity	+= STRING_CAPACITY_STEP;
				out.ensureCapacity(capacity);
				}
			   
			   stringSize++;
			   
				out.append(curChar);
			}
		}
		return	out.toString();
	}
	//----------------------------------------------------------------------
	private void WriteHttpRequestHeader(OutputStreamWriter outWriter, String strVerb, String strFile, long contentLength, String strContentType) throws IOException
	{
		CheckCacheCredentials();
		
		String strAuth = this.strLogin;

		if(!strPassword.equals("")){
			strAuth += ":";
			strAuth	+= strPassword;
		}

		outWriter.write(strVerb);
		outWriter.write(" ");
		outWriter.write(strFile.replaceAll(" ", "%20"));
		outWriter.write(" HTTP/1.1\r\nAuthorization: Basic ");
		outWriter.write(Base64Tools.EncodeBase64(strAuth));
		outWriter.write("\r\nContent-Length: ");
		outWriter.write(Long.toString(contentLength));
		outWriter.write("\r\n");
		if (strContentType != null)
		{
			outWriter.write("Content-Type: ");
			outWriter.write(strContentType);
			outWriter.write("\r\n");
		}
		outWriter.write("User-Agent: BMC Java HTTP client\r\nHost: ");
		outWriter.write(strHost);
		outWriter.write(":");
		outWriter.write(iPort + "");
		outWriter.write("\r\nAccept: text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2\r\nConnection: Close\r\n\r\n");
	}
	//----------------------------------------------------------------------
	private long CheckHttpResponseHeader(BufferedReader inReader, IntegerWrapper	lineCount) throws IOException
	{
		long length = 0;
		
		lineCount.integer = 1;
		String str = inReader.readLine();
		if	(str == null)
		{
			throw new IOException("empty HTTP response");
		}

		// For "HTTP/1.1 200 OK" the capture gives "200". A line that does not match, such as one
		// with no text after the code, is returned unchanged by replaceFirst, and that equality is
		// what marks the format as bad.
		String strHttp	= str.replaceFirst("^(?i)HTTP[^\\s]+\\s+(\\d+)\\s+.*$", "$1");	
		
		if	(strHttp.equals(str))
		{
			throw new IOException("bad HTTP header response format line " + lineCount.integer);
		}
		else 
		{
			int	httpError = new Integer(strHttp).intValue();
			
			if (httpError != 200)
			{
				throw new IOException("Server returned HTTP response code: " + httpError + " for URL: http://" + strHost + ":" + iPort + "/RPC2");
			}
		}

		while (true)
		{
			String strHeaderLine = inReader.readLine();

			lineCount.integer++;	
			
			if (strHeaderLine == null)
			{
				throw new IOException("Unexpected end of stream while processing XmlRpc response line " + lineCount.integer);
			}
			else if (strHeaderLine.equals(""))
			{
				break;
			}
			else
			{
				// Matches the header name case-insensitively; when several Content-Length lines
				// appear, the last one wins.
				String strLength = strHeaderLine.replaceFirst("^(?i)Content-Length\\s*:\\s*(\\d+)\\s*$", "$1");
				if (!strLength.equals(strHeaderLine))
				{
					length	= new Long(strLength).longValue();
				}
			}
		}
		
		//If uses did not cached its credential, we should remember it
		if(!strDeviceGuid.equals("") && !strLogin.equals("")){
			mutexCredential.acquireUninterruptibly();
			if(!mapDeviceCredential.containsKey(strDeviceGuid))			
				mapDeviceCredential.put(strDeviceGuid, new CredentialItem(strLogin, strPassword));
			mutexCredential.release();
		}

		return length;
	}
	//----------------------------------------------------------------------
	private String ReadString(BufferedReader inReader, char lookupChar, IntegerWrapper lineCount) throws IOException	{
		int stringSize	= 0;
		int capacity       = 0;

		StringBuffer out = new StringBuffer(0);

		int escapeChar      = 0;
		StringBuffer	escapeCode = new StringBuffer(ESCAPE_CODE_MAX_SIZE);

		while (true)
		{
			int	curInt   = inReader.read();
			boolean		fAccept  = false;
			
			if (curInt	== -1)	{
				throw new IOException("unexpected end of stream while parsing xml string line " + lineCount.integer);
			}
			
			char curChar = (char)curInt;

			if (curChar == '\n')
			{
				lineCount.integer	= lineCount.integer.intValue() + 1;
			}
			
			if (curChar == lookupChar)
			{
				// The terminator arriving between '&' and ';' means the entity was cut off, so the
				// string is rejected instead of keeping a partial name.
				if (escapeChar	!= 0)
					throw new IOException("unexpected end of string while parsing xml line " + lineCount.integer);
				
				break;
			}

			if (escapeChar	!= 0)
			{
				if (curChar	== ';')
				{
					String escape = escapeCode.toString();
					
					if 	(escape.equals("amp"))
					{
						curChar = '&';
					}
					else if	(escape.equals("gt"))
					{
						curChar = '>';
					}
					else if	(escape.equals("lt"))
					{
						curChar = '<';
					}
					else if (escape.equals("quot"))
					{
						curChar = '\"';
					}
					else if (escape.equals("apos"))
					{
						curChar = '\'';
					}
					else
					{
						throw new IOException("unknown escape sequence '" + escapeCode + "' while parsing xml line " + lineCount.integer);
					}
					
					escapeChar = 0;
					fAccept = true;	
				}
				else if (escapeCode.length()	< ESCAPE_CODE_MAX_SIZE)
				{
					escapeCode.append(curChar);
				}
				else
				{
					throw new IOException("escape sequence '" + escapeCode + "...' too long while parsing xml line " + lineCount.integer);
					
				}
			}
			else if (curChar	== '&')
			{
				escapeChar = 1;
				escapeCode.delete(0, escapeCode.length());
			}
			else
			{
				fAccept = true;
			}

			if (fAccept)
			{
			   if	(capacity <= stringSize)
				{
				capacity	+= STRING_CAPACITY_STEP;
				out.ensureCapacity(capacity);
				}
			   
			   stringSize++;
			   
				out.append(curChar);
			}
		}

		return out.toString();
		}
	//-----------------------------------------------------------------------
	private String ReadValue(BufferedReader inReader, ObjectWrapper responseValue, IntegerWrapper lineCount, String tag) throws IOException
	{
		if (tag == null)
		{
			ReadTillNextChar(inReader, '<', false, lineCount);
			tag = ReadTillNextChar(inReader, '>', true, lineCount);
		}

		if (!tag.equals("value"))
		{
			responseValue.object = null;
		}
		else
		{
			ReadTillNextChar(inReader, '<', false, lineCount);
			
			tag = ReadTillNextChar(inReader, '>', true, lineCount);

			if (tag.equals("string"))
			{
				responseValue.object = ReadString(inReader, '<', lineCount);	
				
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/string"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </string> expected) line " + lineCount.integer);
			}
			else if	(tag.equals("i4"))
			{
				try
				{
					// Scalar text is read with whitespace allowed, then parsed; a parse failure is
					// reported as a malformed response at the current line.
					responseValue.object = new Integer(ReadTillNextChar(inReader, '<', true, lineCount));
				}
				catch (NumberFormatException exception)
				{
					throw new IOException("malformed xmlrpc response (integer with non-numeric characters) line " + lineCount.integer);
				}
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/i4"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </i4> expected) line " + lineCount.integer);
			}	
			else if	(tag.equals("i8"))
			{
				try
				{
					responseValue.object = new Long(ReadTillNextChar(inReader, '<', true, lineCount));
				}
				catch (NumberFormatException exception)
				{
					throw new IOException("malformed xmlrpc response (long with non-numeric characters) line " + lineCount.integer);
				}
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/i8"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </i8> expected) line " + lineCount.integer);
			}
			else if (tag.equals("float"))
			{
				try
				{
					responseValue.object = new Float(ReadTillNextChar(inReader, '<', true, lineCount));
				}
				catch (NumberFormatException exception)
				{
					throw new IOException("malformed xmlrpc response (float with wrong format) line " + lineCount.integer);
				}
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/float"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </float> expected) line " + lineCount.integer);
			}
			else if	(tag.equals("double"))
			{
				try
				{
					responseValue.object = new Double(ReadTillNextChar(inReader, '<', true, lineCount));
				}
				catch (NumberFormatException exception)
				{
					throw new IOException("malformed xmlrpc response (double with wrong format) line " + lineCount.integer);
				}
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/double"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </double> expected) line " + lineCount.integer);
			}
			else if (tag.equals("boolean"))
			{
				try
				{
					// Any non-zero integer becomes true, so "2" is read as true, while text such
					// as "true" is rejected.
					responseValue.object = new Boolean(new Integer(ReadTillNextChar(inReader, '<', true, lineCount)).intValue() != 0);
				}
				catch (NumberFormatException exception)
				{
					throw new IOException("malformed xmlrpc response (boolean with non-numeric characters) line " + lineCount.integer);
				}
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/boolean"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while  </boolean> expected) line " + lineCount.integer);
			}
			else if (tag.equals("array"))
			{
				Vector vectorValue = new Vector();
				responseValue.object = vectorValue;

				ReadTillNextChar(inReader, '<', false, lineCount);
				tag = ReadTillNextChar(inReader, '>', true, lineCount);

				if (!tag.equals("data"))
				{
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while <data> expected) line " + lineCount.integer);
				}

				// Each ReadValue call returns the tag after its value, and that tag is passed to
				// the next call. For <data><value>..</value></data>, the second call receives
				// "/data", sets object to null and ends the loop.
				ObjectWrapper vectorObject = new ObjectWrapper();
				tag = null;
				
				while (true)
				{
					tag = ReadValue(inReader, vectorObject, lineCount, tag);
					
					if (vectorObject.object	== null)
					{
						break;
					}
					else
					{
						vectorValue.add(vectorObject.object);
					}
				}
				
				if (!tag.equals("/data"))
				{
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </data> expected) line " + lineCount.integer);
				}
				
				ReadTillNextChar(inReader, '<', false, lineCount);
				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/array"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </array> expected) line " + lineCount.integer);
			}
			else if (tag.equals("struct"))
			{
				Hashtable hashValue = new Hashtable();
				responseValue.object = hashValue;
				// One wrapper is reused for every member; this is safe because its object is
				// stored in the table before the next member is read.
				ObjectWrapper memberValue = new ObjectWrapper();
				
				while (true)
				{
					ReadTillNextChar(inReader, '<', false, lineCount);
					tag = ReadTillNextChar(inReader, '>', true, lineCount);
					
					// The first tag that is not a member ends the struct and must be "/struct"; an
					// empty struct ends here on the first pass.
					if (!tag.equals("member"))
					{
						break;
					}
					else
					{
						ReadTillNextChar(inReader, '<', false, lineCount);
						
						tag = ReadTillNextChar(inReader, '>', true, lineCount);
						if (!tag.equals("name"))	{
							throw new IOException("malformed xmlrpc response (tag <"	+ tag + "> found while <name> expected) line " + lineCount.integer);
						}

						String name = ReadString(inReader, '<', lineCount);
						
						tag = ReadTillNextChar(inReader, '>', true, lineCount);
						if (!tag.equals("/name")) {
							throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </name> expected) line " + lineCount.integer);
						}
						
						// Passing null makes ReadValue read the <value> tag itself. A member whose
						// next tag is not "value" comes back null and is rejected just below.
						tag = ReadValue(inReader, memberValue, lineCount, null);
						
						if (memberValue.object == null){
							throw new IOException("malformed xmlrpc response (struct member without value) line " + lineCount.integer);
						}
						
						hashValue.put(name, memberValue.object);
	
						if (!tag.equals("/member"))	{
							throw new IOException("malformed xmlrpc response (tag <"	+ tag + "> found while </member> expected) line " + lineCount.integer);
						}
					}
				}
				if (!tag.equals("/struct")) {
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </struct> expected) line " + lineCount.integer);
				}
			}
			else if	(tag.equals("base64")) {
				// Whitespace is allowed inside the base64 text, and Base64Tools decodes it into
				// bytes.
				responseValue.object = Base64Tools.DecodeBase64Bytes(null, ReadTillNextChar(inReader, '<', true, lineCount));

				tag = ReadTillNextChar(inReader, '>', true, lineCount);
				if (!tag.equals("/base64"))
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </base64> expected) line " + lineCount.integer);
			} else
				throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while any value expected) line " + lineCount.integer);
			
			// Every value must close with </value>; the tag after it is then read and becomes the
			// return value.
			ReadTillNextChar(inReader, '<', false, lineCount);
			tag = ReadTillNextChar(inReader, '>', true, lineCount);
			if (!tag.equals("/value"))
			{
				throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </value> expected) line " + lineCount.integer);
			}
			ReadTillNextChar(inReader, '<', false, lineCount);
			tag = ReadTillNextChar(inReader, '>', true, lineCount);
		}
		return tag;
	}
	//-----------------------------------------------------------------------
	private void Execute(String strFile, Vector	vectorParams, SocketWrapper	socketWrapper, boolean fCreateTunnel, boolean fAllowNewTunnel, int msTimeoutInMillis, OperationLogPopup operationLogPopup) throws Exception
	{
		if(operationLogPopup!=null)
			operationLogPopup.AddLog("Calling action '" + strFile + "' on device '" + strDeviceGuid + "' with login '" + strLogin + "'");
		Socket	socket = null;
		ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
		OutputStreamWriter outWriter = new OutputStreamWriter(outBuffer, "UTF-8");
		
		{
			outWriter.write("<methodCall><methodName>");
			WriteString(strFile, outWriter);
			outWriter.write("</methodName>");

			if	(vectorParams != null && !vectorParams.isEmpty()) {
				outWriter.write("<params>");
				for (int i = 0; i < vectorParams.size(); i++) {
					outWriter.write("<param>");
					WriteValue(vectorParams.elementAt(i), outWriter);
					outWriter.write("</param>");
				}
				outWriter.write("</params>");
			}
			outWriter.write("</methodCall>");
			outWriter.flush();
		}
		// A null socket is turned into an IOException, which CatchExceptions maps to 993 or 990
		// depending on whether host:port answers.
		socket = ConsoleSocketFactory.Connect(strTunnelName, strTunnelRemoteName, strDeviceGuid, strHost, iPort, consoleNodeServices, fCreateTunnel, fAllowNewTunnel, msTimeoutInMillis, operationLogPopup, fAuthenticated, fInactivityTimeout);

		if(socket == null) throw new IOException("connection failed");	
		
		try	{ 
			if(operationLogPopup!=null)	operationLogPopup.AddLog("sending request HTTP header");

			// The static writer exists only after some instance has called CreateLogFile; until
			// then nothing is logged to file.
			if(out != null){
			    Date date = new Date();
			    String out_date = dateHourFormat.format(date);
				String text = out_date + "   Call action  " + strFile  + "   " + vectorParams;
				out.println(text);
			}
			// The header writer is flushed before the body bytes go to the same stream, so the
			// header always comes first on the wire.
			OutputStreamWriter headerOutWriter = new	OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			
			// outBuffer.size() counts UTF-8 bytes rather than characters, which is what
			// Content-Length needs; a body containing "é" counts it as 2.
			WriteHttpRequestHeader(headerOutWriter, "POST",	"/RPC2", outBuffer.size(), "text/xml; charset=UTF-8");
			
			headerOutWriter.flush();

			if(operationLogPopup != null)operationLogPopup.AddLog("sending request XML body");

			outBuffer.writeTo(socket.getOutputStream());
			
			socket.getOutputStream().flush();
			
			if(operationLogPopup!=null)	operationLogPopup.AddLog("receiving response HTTP header");
			
			// One reader serves both the header parse and the XML parse, so body characters it has
			// already buffered are not lost.
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			
			IntegerWrapper lineCount = new IntegerWrapper();
			
			CheckHttpResponseHeader(reader, lineCount);
			
			if(operationLogPopup!=null)	operationLogPopup.AddLog("receiving response XML body");

			ObjectWrapper responseValue = new ObjectWrapper();
					
			ReadTillNextChar(reader, '<', false, lineCount);					
			String tag = ReadTillNextChar(reader, '>', true, lineCount);			
			if (!tag.equals("methodResponse"))
					throw new IOException("malformed xmlrpc response line " +	lineCount.integer);
						
			ReadTillNextChar(reader, '<', false, lineCount);	
			tag	= ReadTillNextChar(reader, '>', true, lineCount);
			// The params section is optional. Any other element, such as an XML-RPC fault, reaches
			// the closing check below and throws.
			if (tag.equals("params")) {
				while (true)
				{	
					ReadTillNextChar(reader, '<', false, lineCount);
						
					tag = ReadTillNextChar(reader, '>', true, lineCount);
					if (!tag.equals("param")){
						break;
					}
					else {
						// responseValue is overwritten for each param, so only the last parameter
						// is kept as the result.
						tag = ReadValue(reader, responseValue, lineCount, null);						
						if (!tag.equals("/param"))
								throw new IOException("malformed xmlrpc response (tag <" +	tag + "> found while </param> expected) line " + lineCount.integer);
					}
				}
				
					if (!tag.equals("/params"))
							throw new IOException("malformed xmlrpc response (tag <" +	tag + "> found while </params> expected) line " + lineCount.integer);

					ReadTillNextChar(reader, '<', false, lineCount);	
					tag	= ReadTillNextChar(reader, '>', true, lineCount);
			}
			if (!tag.equals("/methodResponse")) {
					throw new IOException("malformed xmlrpc response (tag <" + tag + "> found while </methodResponse> expected) line " + lineCount.integer);
				}					
			// A result that is not a struct is discarded, leaving hashTable as the empty table
			// created by PerformAction.
			if (responseValue.object instanceof Hashtable) {
						hashTable = (java.util.Hashtable) responseValue.object;
					}
			if (out != null) {
		                Date date = new Date();
		                String out_date = dateHourFormat.format(date);
						String text = out_date + "   Action End   " + strFile;
						out.println(text);
					}
		}
		catch (Exception e)	{
			if(operationLogPopup!=null && e.getMessage() != null)	operationLogPopup.AddLog(e.getMessage());
			
			try	{ 
				socket.close(); 
			}
			catch (Exception ignore)	{}
			
			throw e;
		}

		// With a wrapper, the caller takes over the open socket and must close it.
		if (socketWrapper == null)	{
			try	{ 
				socket.close(); 
			}
			catch (Exception ignore)	{}
		}
	  	else	{
			socketWrapper.socket = socket;
		}
	}
	//-----------------------------------------------------------------------
	private final static int TRANSFER_BUFFER_SIZE = 1024*1024 * 2;

	/**
	 * Allocated on the first transfer and reused by later transfers of this instance.
	 */
	private byte[]	transferBuffer	=	null;
	
	private void InitTransferBuffer()	{
		if (transferBuffer == null) {
			transferBuffer =	new byte[TRANSFER_BUFFER_SIZE];
		}	
	}
	
	/**
	 * Picks a chunk size that gives about nbSteps progress updates, capped at the buffer size with
	 * a floor of 1024. For 10,000,000 bytes in 100 steps, 10,000,000/2,097,152 = 4 is below 100,
	 * so the step is 100,000. For 50,000 bytes it is 500, raised to 1024. With nbSteps 0 the test
	 * is never true, so nothing divides by zero.
	 */
	private int	ComputeTransferStepSize(long filesize, int nbSteps)	{
		int step =	TRANSFER_BUFFER_SIZE;
		
		if (filesize / step < nbSteps)	{
			step = (int)(filesize / nbSteps);
			
			if (step < 1024)
				step = 1024;
		}
		return step;
	}
	
	/**
	 * Downloads strFile into outputStream, which stays open for the caller. The header is read one
	 * byte at a time so no body byte is buffered away, then parsed to require status 200 and take
	 * the length. The body is copied in chunks while transferClient allows it, and the socket is
	 * always closed.
	 */
	public void HttpGet(String	strFile, OutputStream	outputStream, int nbSteps, TransfertFileClient transferClient, int msTimeoutInMillis) throws Exception
	{	
		Socket socket = ConsoleSocketFactory.Connect(strTunnelName, strTunnelRemoteName, strDeviceGuid, strHost, iPort, consoleNodeServices, true, true, msTimeoutInMillis, null, fAuthenticated, fInactivityTimeout);
		
		try	{
			
			OutputStreamWriter	outWriter = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			
			WriteHttpRequestHeader(outWriter, "GET", strFile, 0, null);
			
			outWriter.flush();

			InitTransferBuffer();	
			
			{
				BufferedInputStream	inStream = new BufferedInputStream(socket.getInputStream());

				int	bufferSize = 0;
				
				// Loops until the last four bytes read are CR LF CR LF, the blank line that ends
				// the headers.
				while ((bufferSize < 4) || (transferBuffer[bufferSize - 4] != '\r') || (transferBuffer[bufferSize - 3] != '\n')
					|| (transferBuffer[bufferSize	- 2] != '\r')	|| (transferBuffer[bufferSize - 1]	!=	'\n'))
				{
					if (inStream.read(transferBuffer, bufferSize, 1) != 1)
					{
						throw new IOException("EOF while reading http response");
					}
					bufferSize++;
				}
				IntegerWrapper lineCount	=	new IntegerWrapper();
				
				String strHeader = new String(transferBuffer, 0, bufferSize, Charset.forName("UTF-8"));

				// The collected header is parsed from a string, so the raw input stream is left
				// positioned at the first body byte.
				long length = CheckHttpResponseHeader(new BufferedReader(new StringReader(strHeader)), lineCount);		
				
				if(transferClient != null)transferClient.SetOneFileSize(length);
				
				int	bufferSizeStep = ComputeTransferStepSize(length, nbSteps);
				// If transferClient stops allowing the transfer, the loop just ends and the method
				// returns normally with a partial file.
				for (long i = 0; i < length && (transferClient == null || transferClient.CanContinue());)
				{
							
					// The last chunk is clamped to what remains: 250,000 bytes with a 100,000 step
					// are read as 100,000, 100,000 and 50,000.
					bufferSize = ((bufferSizeStep < (length - i)) ? bufferSizeStep : (int) (length -	i));							
					
					int nbRead = inStream.read(transferBuffer, 0, bufferSize);

					if (nbRead <= 0)
					{
						throw new IOException("EOF reached while reading data for GET request");
					}
					
					outputStream.write(transferBuffer, 0, nbRead);

					i += nbRead;
					if(transferClient != null)transferClient.SetOneFileSizeDataSent(i);
				}
			}
		}
		catch (Exception e){
			throw e;
		}
		finally	{
			try	{
				socket.close();
			}
			catch (Exception ignore) {}
		}
	}
	
	/**
	 * Uploads exactly nbBytes from inStream after a PUT header declaring that length. A stream
	 * that ends early throws. The response status is checked only if the transfer was not
	 * cancelled, and the socket is always closed.
	 */
	public	void HttpPut(InputStream inStream,	String	strFile, long	nbBytes, int nbSteps, TransfertFileClient	transferClient, int	msTimeoutInMillis) throws Exception
	{	
		Socket socket = ConsoleSocketFactory.Connect(strTunnelName, strTunnelRemoteName, strDeviceGuid, strHost, iPort, consoleNodeServices, true, true, msTimeoutInMillis, null, fAuthenticated, fInactivityTimeout);
		try	{
			
			if(transferClient != null)transferClient.SetOneFileSize(nbBytes);

			OutputStream outputStream = socket.getOutputStream();
			
			OutputStreamWriter	outWriter = new OutputStreamWriter(outputStream, "UTF-8");
			WriteHttpRequestHeader(outWriter, "PUT", strFile, nbBytes, null);	
			outWriter.flush();
			
			InitTransferBuffer();
			
			int	bufferSizeStep = ComputeTransferStepSize(nbBytes, nbSteps);
			for (long i = 0; i < nbBytes && (transferClient == null || transferClient.CanContinue());)
			{						
				int	bufferSize = ((bufferSizeStep < (nbBytes - i)) ? bufferSizeStep : (int) (nbBytes - i));
				int	nbReaded = inStream.read(transferBuffer, 0, bufferSize);
				if (nbReaded <= 0)	{
					throw new IOException("EOF reached while reading data for SET request");
				}
				outputStream.write(transferBuffer, 0,	nbReaded);
				
				i +=nbReaded;	
				if(transferClient != null)transferClient.SetOneFileSizeDataSent(i);
			}
			if(transferClient == null || transferClient.CanContinue())			
				CheckHttpResponseHeader(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")), new IntegerWrapper());
		}
		catch (Exception e)
		{
			throw	e;
		}
		finally	{
			try	{
				socket.close();
			}	catch (Exception	ignore) {}
		}
	}
	
	/**
	 * Returns the value when it is a Vector. Any other value makes the cast throw, and it is
	 * returned wrapped in a one-element Vector. A missing key returns null.
	 */
	public Vector GetFieldAsVector(String	key) {
		try {
			return  (Vector)hashTable.get(key);
		}
		catch(Exception e){
			Vector v = new Vector();
			v.add(hashTable.get(key));
			return v;
		}
	}
	
	public Hashtable GetHashTable()	{
		return hashTable;
	}
	/**
	 * Latest numeric outcome: an ErrorCode from the response or from the exception mapping, and
	 * the value DisplayCallComplete compares with the popup list.
	 */
	private int	latestResult = 0;
	
	public final Mutex mutex	=	new Mutex();
	
	public int	GetLatestResult() {
		return latestResult;
	}
	
	public void	DumpLatestResult() {
		System.out.println(hashTable);
	}

	/**
	 * Shared by PerformAction, the popup's Operation and CatchExceptions, and reset at the start
	 * of every call.
	 */
	private boolean	fRtn;
	private	boolean	isStopReloadError;
	
	/**
	 * Refreshes the status bar, then returns false when latestResult is in the popup list. In that
	 * case, if status refresh is on, it first shows the localized "_ERRORCODE_<n>_" text in a
	 * warning dialog owned by the services' frame, or by the parent window when there are no
	 * services.
	 */
	public boolean	DisplayCallComplete()	{
		if (consoleNodeServices != null && fRefreshBarStatus)	consoleNodeServices.TriggerStatusbarRefresh();
		
		if (vecErrorsToPopUp.indexOf(new Integer(GetLatestResult())) >=	0) {
			if (fRefreshBarStatus)
			{
				String strErrorMessage	= null;
				strErrorMessage = WidgetLocale.Lookup("_ERRORCODE_" + GetLatestResult() + "_");

				// Check if they are some parameters to replace
				if (GetLatestResult() == 16134 && GetFieldAsVector("PercentComplete") != null && GetFieldAsVector("PercentComplete").size() > 0)	{
					Integer	percentComplete	=	(Integer)GetFieldAsVector("PercentComplete").elementAt(0);
					strErrorMessage = strErrorMessage.replaceAll(new String("\\{PercentComplete\\}"), percentComplete.toString());
				}
				JOptionPane.showMessageDialog(consoleNodeServices == null ? this.parentWindow: consoleNodeServices.GetModalOwnerFrame(), strErrorMessage, this.strContextTitle, JOptionPane.WARNING_MESSAGE);
			}
			return false;
		}
		return true;
	}
	
	public String getHostAddress() {
		return strHost;
	}
	
	public int getHostPort() {
		return iPort;
	}
	
	public void SetRefreshBarStatus(boolean fRefresh){
		fRefreshBarStatus = fRefresh;
	}
	
	public boolean GetRefreshBarStatus(){
		return fRefreshBarStatus;
	}
	
	public void SetContextTitle(String strContextTitle){
		this.strContextTitle = strContextTitle;
	}
	
	public String GetTunnelName(){
		return this.strTunnelName;
	}
	
	public String GetDeviceGuid(){
		return this.strDeviceGuid;
	}
	
	private String		strLogin;
	private String		strPassword;
	private String		strContextTitle;
	private String		strHost;
	private int         iPort;
	
	/**
	 * A cached entry for this device replaces the stored login before it is returned.
	 */
	public String GetLogin()
	{
		CheckCacheCredentials();
		return strLogin;
	}
	
	public String GetPassword()
	{
		CheckCacheCredentials();
		return strPassword;
	}
	
	/**
	 * For a device that already has cached credentials, these values are overwritten by the cache
	 * before the next request unless ClearCredential is called first.
	 */
	public void SetCredentials(String strLogin,	String	strPassword){
		this.strLogin = strLogin;
		this.strPassword = strPassword;
	}
	
	/**
	 * Immutable in practice: a login and password pair as stored in the per-device cache.
	 */
	private class CredentialItem{
		public CredentialItem(String strLogin,	String	strPassword){
			this.strLogin = strLogin;
			this.strPassword = strPassword;
		}
		public String strLogin;
		public String	strPassword;
	}
	/**
	 * Only a non-empty device GUID uses the cache; the semaphore guards the static map against
	 * other instances on other threads.
	 */
	private void CheckCacheCredentials(){
		if(!this.strDeviceGuid.isEmpty()){
			mutexCredential.acquireUninterruptibly();
			CredentialItem credentialItem = mapDeviceCredential.get(this.strDeviceGuid);
			if(credentialItem != null){
				strLogin =credentialItem .strLogin;
				strPassword = credentialItem.strPassword;
			}
			mutexCredential.release();
		}
	}

	private String		strTunnelName;
	private String		strTunnelRemoteName;
	private String		strDeviceGuid;
	private boolean		fAuthenticated;
	private boolean	        fInactivityTimeout;
	
	/**
	 * Deletes and recreates console.log in the working directory with autoflush on. The writer is
	 * static, so every instance logs into it; if opening fails, the previous writer is left as it
	 * was.
	 */
	public void CreateLogFile()	{
	    File file = new File("console.log");
	    if(file.exists())
	        file.delete();
	    try
	    {
	        out = new PrintWriter(new OutputStreamWriter(new FileOutputStream("console.log"), "UTF-8"), true);
	    }
	    catch (IOException io) { io.printStackTrace(); }
	}
	
	/**
	 * Static call log, written at the start and end of Execute while non-null.
	 */
	private static PrintWriter out = null;
	/**
	 * Shared timestamp format for log lines, in year/day/month then hours:minutes:seconds order.
	 */
	private static final SimpleDateFormat dateHourFormat = new SimpleDateFormat("yyyy/dd/MM HH:mm:ss");
	
	/**
	 * One permit and no fairness, so it works as a plain lock around mapDeviceCredential.
	 */
	private static Semaphore mutexCredential = new Semaphore(1, false);
	/**
	 * Maps device GUID to the first credentials that got a 200 response for it, shared by all
	 * instances.
	 */
	private 	static HashMap<String,CredentialItem>  mapDeviceCredential = new HashMap<String,CredentialItem>();
	
}

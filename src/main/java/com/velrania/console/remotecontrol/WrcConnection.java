/*
 * Runs the client side of a remote-control session over one socket: it writes keyboard, mouse,
 * clipboard and option messages, and a listener thread reads server messages that update a pixel
 * array shown through a MemoryImageSource. SendConnectionOptions must come before listening
 * because it allocates the data buffer and the image decoder that run uses. run treats the code
 * last read by ReadMessageCode as its first message, so that read also happens before StartListen.
 * Outgoing messages go through Write, and almost every sender holds mutex so that writes from UI
 * handlers, the activity timer and the listener thread do not interleave. The pixel array and the
 * saved pointer backgrounds are shared by the listener and the mouse handlers under bitmapMutex,
 * and multi-byte numbers on the wire are big-endian.
 */
package com.velrania.console.remotecontrol;

import com.velrania.console.Console;
import com.velrania.console.StatusBar;
import com.velrania.console.nodes.ConsoleNodeServices;
import com.velrania.console.socket.TunneledSocket;
import com.velrania.console.utils.IconTable;
import com.velrania.console.utils.Mutex;
import com.velrania.console.utils.SslContextProvider;
import com.velrania.console.utils.TextGrabber;
import com.velrania.console.utils.WidgetLocale;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.net.ssl.SSLSocket;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.Timer;

/** WrcConnection
 *     
 *    The WrcConnection is responsible for extracting incomming screen data and displaying it
 *    on a onscreen bitmap image using Java's MemoryImageSource class. 
 *    In addition, whenever a mouse or key events occurs, the class is responsible for sending those events to the traget endpoint 
 *    
 */ 
public class WrcConnection implements Runnable  {
	
	//  ------------------------------------------------------------------------------------
	// Private members
	//  ------------------------------------------------------------------------------------
	private final Mutex					mutex 						= new Mutex();
	/**
	 * Host services used for preferences, the current user name and the status bar, and for the
	 * lock counter that run increments on entry and decrements when the listener ends.
	 */
	private ConsoleNodeServices	 		console 					= null;
	/**
	 * Owning panel; it supplies the display component (input locale, repaint, createImage), the
	 * remote keyboard name, the connection popup and the disconnected-status restore.
	 */
	private DARemoteControlPanel 		remoteControlPanel 			= null;
    /**
     * Two-second Swing timer created at the start of run and stopped in run's finally block; each
     * tick calls SendDataActivity.
     */
    private TimerSendActivity         	timerSendActivity         	= null;    
    /**
     * Last code read by ReadMessageCode; run processes it as its first message before it reads
     * more codes from the stream.
     */
    private short                     	sLastMessage              	= 0;
	/**
	 * SSL layer wrapped around m_Socket, created only for protocol version 2; its streams are used
	 * only while fIsSsl is true.
	 */
	private SSLSocket                 	sSocket                   	= null;
	
	//  ------------------------------------------------------------------------------------
	// Public  members
	//  ------------------------------------------------------------------------------------
    public int                          iScreanArraySize = 0;
    /**
     * Remote screen held as one opaque ARGB int per pixel, row-major with stride mis_Larg, so
     * pixel (x, y) is at index y * mis_Larg + x. It is reallocated on every resolution message and
     * written by the decoders and by DisplayPointer under bitmapMutex.
     */
    public int[] 						iArraySourcePixels = null;
    /**
     * Animated image source over iArraySourcePixels; calling newPixels on a rectangle tells the
     * display image that this region changed.
     */
    public MemoryImageSource 			memImageSource = null;
	/**
	 * Display wrapper that receives the image, cursor changes and focus requests; run and
	 * SendMouse call it without null checks, so SetScrollVisualisation has to be called before
	 * listening or mouse input starts.
	 */
	private WrcScrollVisualisation		scrollVisualisation			= null;
	
	//  ------------------------------------------------------------------------------------
	// Public Constants
	//  ------------------------------------------------------------------------------------
    public static final int ACKNOWLEDGMENT_IN_PROGRESS 		= 0;
    public static final int ACKNOWLEDGMENT_ACCEPTED        	= 1;
    public static final int ACKNOWLEDGMENT_REFUSED         	= 2;
    public static final int RESOURCES_ARE_MISSING          	= 3;
    public static final int ACKNOWLEDGMENT_NO_USER_LOGGED    = 4;
    public static final int ACKNOWLEDGMENT_SESSION_LOCKED    = 5;
    public static final int ALREADY_CONNECTED              	= 6;
    public static final int CONNECTION_FREE                 	= 7;
    public static final int TCP_CONNECTION_FAILED           	= 8;
    
	// PRECISION KEYBOARD UNDEFINED MODIFIER [ VIRTUAL KEY ]
    private static final int PRECISION_KEY_CAPS_LOCK       		= 0x00;
    public static final int UNKNOW							= 100;

    /**
     * Sentinel pointer pixel meaning "invert the screen pixel underneath". Its alpha byte is 0x01,
     * so it cannot collide with the opaque colours from translateColor (alpha 0xFF) or with a
     * transparent 0. DisplayPointer tests for it before the opaque check.
     */
    private static final int INVERTED_COLOR          			= 0x01000000;
    
    
	//  ------------------------------------------------------------------------------------
	// Private Data Members
	//  ------------------------------------------------------------------------------------
	int SendCodeMem							= 0;		      // key code used by the keytypedMethod
	boolean fKeepAlive						= false;          // decides if connection is keep alived whenever user does not use remote PC
	
	// Constructor 
	public WrcConnection(Socket soc, final DARemoteControlPanel remoteControlPanel,
							int iProtocolVersion, final ConsoleNodeServices console) throws IOException
	{
		// Attach the object to the remote control panel
		this.console                                    							= console;
		// The protocol version steers every later exchange: 0 or below uses the text header and
		// separate option messages, any positive value uses the packed option byte, 2 alone adds
		// the SSL login, and 4 or below adds the StartVDriver byte.
		this.m_iProtocolVersion                         							= iProtocolVersion;
		m_Socket                                        							= soc;
		fIsSsl                                          							= false;            //used as flag when requesting SSL
		this.remoteControlPanel 													= remoteControlPanel;
		
		
		// A tunneled socket has its reception capacity raised to the constant below. Any other
		// socket gets TCP_NODELAY, so the small key and mouse messages, written a few bytes at a
		// time, are not held back by Nagle's algorithm.
		if ( m_Socket instanceof TunneledSocket )
		{
			final int CONSOLE_REMOTE_CONTROL_RECEPTION_CAPACITY                     = 100000;  // use this as default capacity when Tunneled remote control
			((TunneledSocket) m_Socket).EnsureReceptionCapacity(CONSOLE_REMOTE_CONTROL_RECEPTION_CAPACITY);
		}
		else
		{
			m_Socket.setTcpNoDelay(true);
		}
		
		// The plain streams are always created. They carry the whole session for every version
		// except 2, and for version 2 they carry everything until the login switches to SSL.
		OutputStream		tmpOut                                				= m_Socket.getOutputStream();
        m_DOS											        									= new DataOutputStream(tmpOut);
		InputStream		tmpIn                               				= m_Socket.getInputStream();        
        m_DIS       													= new DataInputStream(tmpIn);
        if(iProtocolVersion == 2)
        {
            // Layers client-mode SSL over the socket that is already connected, reusing its host
            // address and port; the final true closes the underlying socket along with the SSL
            // one. No handshake happens here; it starts in CheckUserAndPassword.
            sSocket = (SSLSocket)SslContextProvider.GetSslContext().getSocketFactory().createSocket(m_Socket, m_Socket.getInetAddress().getHostAddress(), m_Socket.getPort(), true);
            tmpOut      = sSocket.getOutputStream();
            m_SSLDOS    = new DataOutputStream(tmpOut);
            tmpIn       = sSocket.getInputStream();
            m_SSLDIS 	= new DataInputStream(tmpIn);
        }
	}
	
	
	
	
	/**
	 * Performs the protocol 2 login and returns false if any step throws, after printing the
	 * trace; for other versions it sends nothing and returns true. The handshake has to finish
	 * before fIsSsl is set, and fIsSsl is set before the credentials are written, so Write routes
	 * them through the SSL streams.
	 */
	public boolean CheckUserAndPassword(String strUserName, String strPassword)                // Only used for protocol V2
	{
	    boolean fRetvalue = true;
	    if(m_iProtocolVersion == 2)
	    {
	    	try
	    	{
	    		sSocket.startHandshake();
	            fIsSsl = true;

	            // Each credential is sent as a 4-byte big-endian length followed by its UTF-8
	            // bytes; for example, a two-letter ASCII user name goes out as 00 00 00 02
	            // followed by the two letters.
	            final byte[] byUserName = strUserName.getBytes("UTF-8");
	            WriteInt(byUserName.length);
	            Write(byUserName, 0, byUserName.length);

	            final byte[] byPassword = strPassword.getBytes("UTF-8");
	            WriteInt(byPassword.length);
	            Write(byPassword, 0, byPassword.length);
	            // Tells the server whether the console side runs SSL (1) or not (0).
	            WriteByte((byte)(SslContextProvider.IsConsoleSSL() ? 1 : 0));
	            // The server's one-byte reply fixes the stream choice for the rest of the session:
	            // zero switches Read and Write back to the plain streams, and any other value
	            // keeps SSL.
	            fIsSsl = !(ReadByte() == 0);
	    	}
	        catch(Exception e)
	        {
	        	e.printStackTrace(System.out);
	        	fRetvalue = false;
	        }
	    }
	    return fRetvalue;
	}

	    
    /**
     * Every outgoing byte passes through here. fIsSsl picks the SSL stream after a successful
     * protocol 2 login and the plain stream otherwise. Senders take mutex around a whole message
     * so that another thread's bytes cannot land inside it.
     */
    public void Write(byte[] ar_byData, int start, int length) throws IOException
    {
        if(fIsSsl)
            m_SSLDOS.write(ar_byData, start, length);
        else
            m_DOS.write(ar_byData, start, length);
    }
    
    /**
     * Blocks until exactly length bytes have arrived (readFully) and throws EOFException if the
     * stream ends first; like Write, it follows fIsSsl, and it takes no lock.
     */
    public void Read(byte[] ar_byData, int start, int length) throws IOException
    {
        if(fIsSsl)
            m_SSLDIS.readFully(ar_byData, start, length);
        else
            m_DIS.readFully(ar_byData, start, length);
    }
  
    /**
     * Writes the fixed header text straight to the plain stream, one byte per char (writeBytes
     * drops each char's high byte), without going through Write's SSL choice.
     */
    public void SendHeader() throws IOException
    { 
        // Creates the connection header
        String strHeader = new String("ENCRYPTED NORVALE PRECISION HEADER YOUR_HEADER_KEY");  
        m_DOS.writeBytes(strHeader);						            
    }
    
    /**
     * Single-byte read through Read, so it follows the current stream choice; callers that need
     * 0..255 mask the signed result with 0xFF.
     */
    public byte ReadByte() throws IOException
    {
        byte[] ar_by = new byte[1];
        Read(ar_by, 0, 1);
        return ar_by[0];
    }
    
    /**
     * Big-endian 16-bit read: 0x01 0x2C gives 300. The result is cast back to short, so 0xFF 0xFE
     * gives -2, and any value above 32767 comes back negative.
     */
    public short ReadShort() throws IOException
    {
        byte[] ar_by = new byte[2];
        Read(ar_by, 0, 2);
        return (short)(((short)ar_by[0] << 8) & 0XFF00 | (short)ar_by[1] & 0XFF);
    }
    
    /**
     * Big-endian 32-bit read. Each shifted byte is masked so that the sign extension of a negative
     * byte cannot spill into higher bits; for example, 0x00 0x00 0x01 0x80 gives 256 + 128 = 384.
     */
    public int ReadInt() throws IOException
    {
        byte[] ar_by = new byte[4];
        Read(ar_by, 0, 4);
        return ar_by[0] << 24 & 0xFF000000 | ar_by[1] << 16 & 0x00FF0000 | ar_by[2] << 8 & 0x0000FF00 | ar_by[3] & 0X000000FF;
    }
    
    public void WriteByte(byte value) throws IOException
    {
        byte[] ar_by = new byte[1];
        ar_by[0] = value;
        Write(ar_by, 0, 1);
    }
    
    /**
     * High byte first, so 300 is written as 0x01 0x2C, the order ReadShort expects.
     */
    public void WriteShort(short value) throws IOException
    {
        byte[] ar_by = new byte[2];
        ar_by[0] = (byte)(value >> 8);
        ar_by[1] = (byte)value;
        Write(ar_by, 0, 2);
    }
    
    /**
     * Big-endian 32-bit write: -1 becomes FF FF FF FF and 256 becomes 00 00 01 00.
     */
    public void WriteInt(int value) throws IOException
    {
        byte[] ar_by = new byte[4];
        ar_by[0] = (byte)(value >> 24);
        ar_by[1] = (byte)(value >> 16);
        ar_by[2] = (byte)(value >> 8);
        ar_by[3] = (byte)value;
        Write(ar_by, 0, 4);
    }

    /**
     * Reads one unsigned code (0..255) and keeps it in sLastMessage, where run picks it up as its
     * first message. This has to happen before StartListen; otherwise run starts with code 0,
     * which has no case, and goes down the resynchronisation path.
     */
    public short ReadMessageCode() throws IOException
    {
        return sLastMessage = (short)(0XFF & ReadByte());
    }
	
    /**
     * Prepares the per-session decoding state and sends the viewing options. It returns false when
     * a write fails on the packed-byte path or when the version-0 option or colour messages fail;
     * a failure of the version-0 text header is only logged.
     */
    public boolean SendConnectionOptions(boolean fViewOnly)
    {
	    // Starts at 10000 bytes; run enlarges or replaces it when a message announces more data.
	    BufferData                  = new byte[10000]; 	//buffer where data are stored
        TraitImage                  = new WrcTraitementImage(this);    
        // Profile text sent by sendConnectionHeader on the version-0 path: a fixed prefix, the
        // current user name, a plus sign and the same fixed name that getProfileName returns.
        m_sProfileInfo              = "PI:" + console.GetCurrentUser() + "+" + "vision64";
        boolean fRetvalue           = true;
        if(m_iProtocolVersion > 0)
        {
        	try
        	{
        		mutex.Lock();
        		// Kept in the field because run, SendMouse and sendOptions consult it to decide
        		// whether the remote pointer is drawn into the image.
        		fHandlePointerPositions = console.GetPreference("RemoteControlGetPointerPositions").equals("true");
        		// Packs the five options into one byte: 1 wallpaper, 2 mouse/keyboard lock, 4 view
        		// only, 8 pointer positions, 16 hide physical screen. View-only mode ignores the
        		// preferences and sends 4|8|16 = 28. Otherwise, for example, wallpaper and pointer
        		// positions on with the rest off gives 1|8 = 9.
        		WriteByte((byte)(
            		  (fViewOnly ?  0 : console.GetPreference("RemoteControlWallpaper").equals("true") ? 1 : 0) |
            		  (fViewOnly ?  0 : console.GetPreference("RemoteControlMKLock").equals("true") ? 2 : 0) |
            		  (fViewOnly ?  4 : console.GetPreference("RemoteControlViewOnly").equals("true") ? 4 : 0) |
            		  (fViewOnly ?  8 : fHandlePointerPositions ? 8 : 0) |
            		  (fViewOnly ? 16 : console.GetPreference("RemoteControlHidePhysicalScreen").equals("true") ? 16 : 0)));
        		// Requested colour depth from GetAdaptedUserPreferenceColor, followed by the raw
        		// colour preference value.
        		WriteByte(GetAdaptedUserPreferenceColor());
        		WriteByte((byte)console.GetPreferenceInteger("RemoteControlColor"));
                // Versions up to 4 expect one more byte here; later versions do not get it.
                if(m_iProtocolVersion <= 4)
                    WriteByte((byte)0x01);                                   // StartVDriver
                // Input forwarding is switched on only after the options are written; SendChar and
                // SendMouse drop events while these flags are false.
                sendEvtKeyboard = true;
                sendEvtMouse = true;
        	}
        	catch(IOException e)
        	{
                System.out.println("SendConnectionOptions Failed");
                e.printStackTrace();
                fRetvalue = false;
            }
            finally
            {
                mutex.UnLock();
            }
        }
        else
        {
        	try
        	{
        		mutex.Lock();
                // The version-0 path opens with the padded text header and the profile instead of
                // a packed option byte.
                sendConnectionHeader(m_Socket);
            }
            catch(IOException e)
            {
                System.out.println("SendConnectionOptions Failed");
                e.printStackTrace();
            }
            finally
            {
                mutex.UnLock();
        	}
            
            // Version 0 sends each option as its own opcode-and-value pair through sendOptions.
            // View-only forces view-only and pointer positions on and the rest off. The colour
            // message follows only if the options were written.
            if(fViewOnly)
            	fRetvalue = sendOptions(false, false, true, true, false);
            else
            	fRetvalue = sendOptions(console.GetPreference("RemoteControlWallpaper").equals("true"),
                                                    console.GetPreference("RemoteControlMKLock").equals("true"),
                                                    console.GetPreference("RemoteControlViewOnly").equals("true"),
                                                    console.GetPreference("RemoteControlGetPointerPositions").equals("true"),
        		                                    console.GetPreference("RemoteControlHidePhysicalScreen").equals("true"));
            
            if(fRetvalue)
                fRetvalue = sendOptionColor();
        }
               
        return fRetvalue;
    }


    /**
     * Starts the listener thread with the name that run checks; run enters its message loop only
     * on a thread carrying this name.
     */
    public void StartListen()
    {
        Thread threadStartListen = new Thread(this, STR_THREAD_LISTEN_SERVER_MESSAGE);
        threadStartListen.start();
    }
    
    


    /** 
     *  Stops the mouse and keyboard events and sends the end code to the server
     */
    public void End()
    {
        // Input forwarding is disabled first, so no key or mouse message can follow the end code.
        // Then 0x99 (153) is written, the same value that makes the listener stop when it comes
        // from the server. A failed write is only logged, and the socket is not closed here.
        System.out.println(" --> Fin de connection");
        sendEvtMouse = false;
        sendEvtKeyboard = false;
        try
        {
            mutex.Lock();
            if(m_DOS != null)
            {
                // Sends an end code
                WriteByte((byte)0x99);
            }
        }
        catch (IOException e)
        {
            System.out.println("Send error with the end code : 153");
        }
        finally
        {
             mutex.UnLock();
        }

    System.out.println("Connection finished ..." );
    }

    @Override
    public void finalize()
    {
        System.out.println("**.finalize **  connection"); 
    }

    /**
     * Current display image. Each resolution message replaces it, so a reference kept across a
     * resolution change points to the old image.
     */
    public Image	getmis_img()
    {
        return mis_img;
    }

    public String getProfileName()
    {
        String strProfileName = "vision64";
        System.out.println("getProfileName() = " + strProfileName);
        return strProfileName;
    }

    
    // Handles the keys that some local layouts do not transmit correctly; returns true if the key was handled
    private boolean ISOwnLanguageLayout(int sendCode, char sendChar, boolean bKeyPress)
    {
        // Some languages do not always work well on remote server
        if (bKeyPress)
        {
            // Only presses are remapped here. The matching release reaches keyReleased with
            // bKeyPress false, falls through, and is forwarded with its real key code. The locale
            // is read from the display panel's input context on every key, so a change of local
            // keyboard layout applies from the next key on.
            Locale loc = remoteControlPanel.GetDisplayPanel().getInputContext().getLocale();  

            // French layout, Ctrl+Alt held with VK_8: the key is replaced by a backslash sent as a
            // character with key code 0, as a press and a release.
            if( loc.getLanguage() == Locale.FRENCH.getLanguage() && sendCode == KeyEvent.VK_8 )
            {
                if (fCTRL_down && fALT_down)
                {
                	String remoteKbdName = remoteControlPanel.GetRemoteKeyboardName();
                    // For these remote keyboard names, the remote Alt and Ctrl are released before
                    // the backslash and pressed again afterwards, so the backslash is sent without
                    // modifiers while the local keys stay held; SendChar's modifier flags end up
                    // back at true.
                    if (remoteKbdName.equals("00000409") || remoteKbdName.equals("00000809") || remoteKbdName.equals("E0010411"))
                    {
                        // Release ALT GR on the remote side
                        SendChar(EvtKeyUp, KeyEvent.VK_ALT, (char)0);
                        SendChar(EvtKeyUp, KeyEvent.VK_CONTROL, (char)0);

                        setCharToSend(EvtKeyDown, 0, '\\');
                        setCharToSend(EvtKeyUp, 0, '\\');

                        // Restore ALT GR on the remote side
                        SendChar(EvtKeyDown, KeyEvent.VK_CONTROL, (char)0);
                        SendChar(EvtKeyDown, KeyEvent.VK_ALT, (char)0);
                    }
                    else
                    {
                        setCharToSend(EvtKeyDown, 0, '\\');
                        setCharToSend(EvtKeyUp, 0, '\\');
                    }
                    return(true);
                }
            }

            // German layout: VK_PLUS with Ctrl+Alt becomes a tilde, and VK_PLUS alone is sent as
            // its typed character with key code 0. Both are sent as a full press/release pair at
            // press time.
            if( loc.getLanguage() == Locale.GERMAN.getLanguage() )
            {   
                if (sendCode == KeyEvent.VK_PLUS && fCTRL_down && fALT_down)
                {
                    setCharToSend(EvtKeyDown, 0, '~');
                    setCharToSend(EvtKeyUp, 0, '~');
                    return(true);
                }
                if (sendCode == KeyEvent.VK_PLUS)
                {
                    setCharToSend(EvtKeyDown, 0, sendChar);
                    setCharToSend(EvtKeyUp, 0, sendChar);
                    return(true);
                }
            }
        }
        return( false );
    }
    /** 
     *  keyPressed
     *          Event on keyDown
     *  @param : KeyEvent e 
     */
    public void keyPressed(KeyEvent e)
    {
        // SendCodeMem keeps this key code because keyTyped gets no key code of its own and reuses
        // it for the Italian '@' case.
        System.out.println(e.toString());
        int sendCode = e.getKeyCode();
        SendCodeMem = sendCode;
        char sendChar = e.getKeyChar();
        System.out.println("SendCode "+sendCode+"SendChar "+sendChar);   

        if (ISOwnLanguageLayout(sendCode, sendChar, true) == false)
        {
            setCharToSend(EvtKeyDown, sendCode, sendChar);
        }
    }

    /** 
     *  keyReleased
     *          Event on keyUp
     *  @param : KeyEvent e 
     */
    public void keyReleased(KeyEvent e)
    {
        System.out.println(e.toString());
        int sendCode = e.getKeyCode();
        char sendChar = e.getKeyChar();

        if (ISOwnLanguageLayout(sendCode, sendChar, false) == false)
        {
            setCharToSend(EvtKeyUp, sendCode, sendChar);
        }
    }

    /**
     * KeyTyped
     * 
     * @param KeyEvent e
     */
    public void keyTyped(KeyEvent e)
    {
        // keyTyped forwards nothing except the Italian '@', which is sent as a press and a release
        // using the code stored by the preceding keyPressed, on top of what that press already
        // sent.
        Locale loc = remoteControlPanel.GetDisplayPanel().getInputContext().getLocale();  

        char sendChar = e.getKeyChar();

        if (loc.getLanguage() == Locale.ITALIAN.getLanguage() && sendChar == '@')
        {
            // To work on remote server, character '@' must send with a Key UP
            setCharToSend(EvtKeyDown, SendCodeMem, sendChar); 
            setCharToSend(EvtKeyUp,   SendCodeMem, sendChar); 
        }
       
        System.out.println(e.toString());
    }

    /**
     * synchronise Remote lock keys with our local keyBoard
     */
    public void SynchroniseRemoteteKeyLockStatus(final int iVirtual_Key_Code, final boolean fLockActif)
    {
        // Three-byte message: SYNCRO_KEY_LOCK, the key code truncated to one byte, then 1 if the
        // lock is on or 0 if it is off. The lock is taken before the try, so the unlock in finally
        // always pairs with it.
        mutex.Lock();
        byte Actif = 0;
        if(fLockActif)
           Actif = 1;
        try
        {
            //send syncrho key
            WriteByte(SYNCRO_KEY_LOCK);
            WriteByte((byte)iVirtual_Key_Code);
            WriteByte(Actif);
        }
        catch (IOException e)
        {
            System.out.println("Envoi impossible des touches du clavier");
            return;
        }
        finally
        {
            mutex.UnLock();
        }
    }

    /**
     *  Called when focus is loosed
     *  generate keyUp with modifier keys if necessary 
     */
    public void RestoreKeyDown()
    {
        // Sends a remote release for each modifier that SendChar recorded as held, so the remote
        // side does not keep Shift, Ctrl or Alt pressed when focus leaves before the real release
        // arrives. The flags are cleared even if the send was skipped or failed.
        System.out.println("Focus lost Shift=" + fSHIFT_down + " Ctrl=" + fCTRL_down + " Alt=" + fALT_down);
        if( fSHIFT_down )
        {
            SendChar(EvtKeyUp, KeyEvent.VK_SHIFT, (char)0);
            fSHIFT_down = false;
        }
        if( fCTRL_down )
        {
            SendChar( EvtKeyUp, KeyEvent.VK_CONTROL, (char)0);
            fCTRL_down = false;
        }
        if( fALT_down)
        {
            SendChar( EvtKeyUp, KeyEvent.VK_ALT, (char)0);
            fALT_down  = false;
        }
    }

 /** 
  *   Synchronize the comunication with the server:
  *   reads the byte sequence 0..99 sent by the server
  *    
  *   @return true if synchronized
  * @throws IOException 
  */
    
    private boolean MagicBlockResearch() throws IOException
    {
        // Resynchronises by expecting the bytes 0, 1, 2 ... 99 in order, one recursion per byte,
        // at most 100 deep; b_desynchronise holds the next expected value and is reset to 0 by the
        // caller. A mismatch returns false after consuming the wrong byte. For example, 0 1 2 7
        // fails on 7, and the caller restarts, expecting 0 from the next byte.
        if (b_desynchronise == 100) {return(true);}
        try
        {
            byte   b_desync = ReadByte();
            if (b_desynchronise != b_desync){return(false);}
            b_desynchronise++;
            return (MagicBlockResearch());
        }
        catch(IOException ex)
        {
            System.out.println("lecture impossible de l'octet de synchronisation");
                throw(ex);
        }
    }

    /** 
     *  mouseClicked
     * store the coord click on "drag" variable
     *  @param  MouseEvent e 
     */
    public void  mouseClicked(MouseEvent e, Dimension dimensionImage)
    {
        // Only records the last position sent by SendMouse as the drag origin; nothing is written
        // to the server.
        DragMouseMemX = newCoorMouseX;
        DragMouseMemY = newCoorMouseY;
    }

    /** 
     *  mouseDragged
     * Send a mouse event 
     *  @param  MouseEvent e 
     */
    public void  mouseDragged(MouseEvent e, Dimension dimensionImage)
    {
       // Forwards the drag, then moves a resize that the server started (state 1) on to state 2;
       // while the state is 2, each drag repaints the display.
       System.out.println("Connection.mouseDragged");
       setMouseClickToSend(e, dimensionImage);
       if (TypeMoveBegin == 1)
           TypeMoveBegin = 2;
       if (TypeMoveBegin == 2) {
           remoteControlPanel.GetDisplayPanel().repaint();
       }
    }

    /** 
     *  mouseMoved
     * Send a mouse event 
     *  @param  MouseEvent e 
     */
    public void  mouseMoved(MouseEvent e, Dimension dimensionImage)
    {
        // A plain move clears any move or resize state before the event is forwarded.
        TypeMoveBegin = 0;
        setMouseClickToSend(e, dimensionImage);
    }
    /** 
     *  mousePressed
     * Send a mouse event and restore mem drag position
     *  @param  MouseEvent e 
     */
    public void  mousePressed(MouseEvent e, Dimension dimensionImage)
    {
        // The drag origin is taken from the previous pointer position, before SendMouse overwrites
        // it with this event's coordinates.
        DragMouseMemX = newCoorMouseX;
        DragMouseMemY = newCoorMouseY;
        setMouseClickToSend(e, dimensionImage);
    }

    /** 
     *  mouseReleased
     * Send a mouse event 
     *  @param  MouseEvent e 
     */
    public void  mouseReleased(MouseEvent e, Dimension dimensionImage)
    {   
        // A release clears the move state locally; server code 31 does the same from the other
        // side.
        TypeMoveBegin = 0;
        setMouseClickToSend(e, dimensionImage);
    }

    /** 
     *  outputMemoryInfo
     * write in console the total memory and fre memory
     */
    public void outputMemoryInfo()
    {
        long free  = Runtime.getRuntime().freeMemory();
        long total = Runtime.getRuntime().totalMemory();
        String msg = "Total memory = "+ total+ " Free memory = " + free;
        System.out.println(msg);
    } 

    /**
     * Expands a packed remote pixel to opaque 0xAARRGGBB. In colour mode, each channel is cut out
     * using the bit counts from the resolution message and widened to 8 bits: its bits go to the
     * top, and its value is scaled into the remaining low bits, so the channel's maximum maps to
     * 255. In grey mode, the value is widened the same way and copied into red, green and blue.
     */
    private int translateColor(int iColor){
        int i_Retvalue;
        if (fColor){
            int iRed          = (((iColor >> (iBitsForGreen  + iBitsForBlue))  & ((1 << iBitsForRed)   - 1)));
            int iGreen        = (((iColor >> iBitsForBlue)                     & ((1 << iBitsForGreen) - 1)));
            int iBlue         = (((iColor                 )                    & ((1 << iBitsForBlue)  - 1)));
    
            // Low bits filling each channel up to 8 bits
            int iRedLow   = iRed   * ((1 << (8 - iBitsForRed))   - 1) / ((1 << iBitsForRed  ) - 1);
            int iGreenLow = iGreen * ((1 << (8 - iBitsForGreen)) - 1) / ((1 << iBitsForGreen) - 1);
            int iBlueLow  = iBlue  * ((1 << (8 - iBitsForBlue))  - 1) / ((1 << iBitsForBlue ) - 1);

            // Example with 5 blue bits: blue 31 gives 31 << 3 = 248 plus 31 * 7 / 31 = 7, so 255;
            // blue 16 gives 128 plus 16 * 7 / 31 = 3, so 131. The low part is always below 1 << (8
            // - bits), so the OR never overlaps the shifted high part.
            i_Retvalue =  0xFF000000 |
                          (iRed   << (24 - iBitsForRed))   | (iRedLow   << 16) |
                          (iGreen << (16 - iBitsForGreen)) | (iGreenLow << 8) |
                          (iBlue  << (8 - iBitsForBlue))   | iBlueLow;
        }
        else{
            // Grey example with 4 bits per pixel: 15 becomes 240 | 15 = 255, and 8 becomes 128 | 8
            // = 136.
            iColor =  (iColor << (8 - bBitsPerPixel)) | (iColor * ((1 << (8 - bBitsPerPixel)) - 1) / ((1 << bBitsPerPixel) - 1));
            i_Retvalue =  0xFF000000 | (iColor << 16) | (iColor << 8) | iColor;
        }
        return(i_Retvalue);
    }
    
    /**
     * Unsigned big-endian int built from four bytes of the received buffer, starting at
     * startIndex.
     */
    private static int GetIntFromArray(byte[] ar_by, int startIndex)
    {
        return ((ar_by[startIndex + 0] & 0xFF) << 24) | ((ar_by[startIndex + 1] & 0xFF) << 16) |
               ((ar_by[startIndex + 2] & 0xFF) << 8)  | ((ar_by[startIndex + 3] & 0xFF));
    }
    
    /**
     * Unsigned big-endian 16-bit value (0..65535) from the buffer; 0xFF 0xFE gives 65534 here,
     * whereas ReadShort gives -2.
     */
    private static int GetShortFromArray(byte[] ar_by, int startIndex)
    {
        return ((ar_by[startIndex + 0] & 0xFF) << 8) | (ar_by[startIndex + 1] & 0xFF);
    }

    /**
     * Integer alpha blend of one channel: alpha 255 yields the overlay and 0 yields the base. For
     * example, base 200, overlay 100 and alpha 128 give (12800 + 25400) / 255 = 149.
     */
    private int ComputeAlphaColor(int iColorBase, int iColorOverlay, int iAlpha)
    {
        return (iColorOverlay * iAlpha + iColorBase * (255 - iAlpha)) / 255;
    }

    /**
     * Draws (fDrawPointer true) or erases (false) the current pointer shape with its hot spot at
     * (iLeft, iTop), clipped to the screen, and adds the touched area to rect; it returns false
     * only when no shape has been received. Drawing first saves each covered screen pixel into the
     * given background buffer at the pointer-picture index, and erasing copies those pixels back,
     * so an erase is correct only with the same position and shape as the draw it undoes. Every
     * caller holds bitmapMutex.
     */
    private boolean DisplayPointer(boolean fDrawPointer, int iLeft, int iTop, int[] ar_iPictureBackgroundBuffer, Rectangle rect, boolean fRectIsEmpty)
    {
        if(PointerPictureBuffer == null)
            return false;
        int iStartXPointerPicture = 0;
        int iStartYPointerPicture = 0;
        // Clipping example: a 32x32 pointer with hot spot (5,5) placed at (2,10) starts at x = -3,
        // so the first 3 pointer columns are skipped, x runs 0..28 and y runs 5..36, further cut
        // at the screen's right and bottom edges.
        int iLeftFinal            = iLeft - iPointerHotSpotX;
        int iRightFinal           = iLeftFinal + iPointerWidth;
        int iTopFinal             = iTop - iPointerHotSpotY;
        int iBottomFinal          = iTopFinal + iPointerHeight;
        if(iLeftFinal < 0){
            iStartXPointerPicture = -iLeftFinal;
            iLeftFinal = 0;
        }
        if(iRightFinal > mis_Larg)
            iRightFinal = mis_Larg;
        if(iTopFinal < 0){
            iStartYPointerPicture = -iTopFinal;
            iTopFinal = 0;
        }
        if(iBottomFinal > mis_Haut)
            iBottomFinal = mis_Haut;
        int iYPointerPicture = iStartYPointerPicture;
        for(int y = iTopFinal; y < iBottomFinal; ++y){
            int iXPointerPicture = iStartXPointerPicture;
            for(int x = iLeftFinal; x < iRightFinal; ++x){
                int iPixelIndexPointerPicture = iYPointerPicture * iPointerWidth + iXPointerPicture;
                int iPixelIndexImage          = y * mis_Larg + x;
                if(fDrawPointer){
                    int iPixelImage          = iArraySourcePixels[iPixelIndexImage];
                    int iPixelPointerPicture = PointerPictureBuffer[iPixelIndexPointerPicture];
                    ar_iPictureBackgroundBuffer[iPixelIndexPointerPicture] = iPixelImage;
                    // Alpha shapes blend each channel with ComputeAlphaColor, using the pointer
                    // pixel's own alpha byte.
                    if(fPointerIsAlpha){
                        int iAlpha = (iPixelPointerPicture >> 24) & 0xFF;
                        int iR = ComputeAlphaColor((iPixelImage >> 16) & 0xFF, (iPixelPointerPicture >> 16) & 0xFF, iAlpha);
                        int iG = ComputeAlphaColor((iPixelImage >> 8)  & 0xFF, (iPixelPointerPicture >> 8)  & 0xFF, iAlpha);
                        int iB = ComputeAlphaColor((iPixelImage)       & 0xFF, (iPixelPointerPicture)       & 0xFF, iAlpha);
                        iArraySourcePixels[iPixelIndexImage] = 0xFF000000 | (iR << 16) | (iG << 8) | iB;                            
                    }
                    else{
                        // Non-alpha shapes: the inversion sentinel flips the RGB bits of the
                        // screen pixel, a fully opaque pointer pixel replaces it, and anything
                        // else, such as 0, leaves the screen untouched, which is how the
                        // transparent parts work.
                        if(iPixelPointerPicture == INVERTED_COLOR)
                            iArraySourcePixels[iPixelIndexImage] = 0xFF000000 | (0xFFFFFF - iPixelImage);
                        else{
                            int iTestPixelPointerPicture = iPixelPointerPicture & 0xFF000000;
                            if(iTestPixelPointerPicture == 0xFF000000)
                                iArraySourcePixels[iPixelIndexImage] = iPixelPointerPicture;
                        }
                    }
                }
                else
                    iArraySourcePixels[iPixelIndexImage] = ar_iPictureBackgroundBuffer[iPixelIndexPointerPicture];
                ++iXPointerPicture;
            }
            ++iYPointerPicture;
        }
        // fRectIsEmpty decides whether this area replaces rect's bounds or is merged into the area
        // already collected from earlier draws and rectangles.
        if(fRectIsEmpty)
            rect.setBounds(iLeftFinal, iTopFinal, iRightFinal - iLeftFinal, iBottomFinal - iTopFinal);
        else
            rect.add(new Rectangle(iLeftFinal, iTopFinal, iRightFinal - iLeftFinal, iBottomFinal - iTopFinal));
        return true;
    }
    
    /**
     * Listener loop: it reads one code per message and dispatches on it until code 153 arrives or
     * a read throws. Rectangle, palette and resolution messages change iArraySourcePixels and
     * memImageSource; cursor, monitor, move and clipboard messages update the panel; unknown codes
     * start a resynchronisation. When the loop ends, the finally block stops the activity timer,
     * closes the socket, releases the lock count and restores the disconnected status.
     */
    @Override
    public void run()
    {
        console.IncrementMRULock();    //So that a dialog cannot be remotely programmed
        // The keep-alive timer is started on entry here and stopped in the finally block below.
        timerSendActivity                 = new TimerSendActivity(2000);

        
        boolean                             fIsFirstPic         = true;
        boolean                             fErreurConnection   = false;
        int                                 iZipControl         = 0;                //Zip Control
        
        System.out.println( "WrcConnection attenteConnection : waiting for connection");
        // Receives compressed payloads; it is replaced by a larger array whenever a message
        // announces more compressed bytes than it can hold.
        byte[] m_ImgZip = new byte[50000]; // zip buffer 
        int iDataCount=0;
        String sThreadName = new String(Thread.currentThread().getName());
        System.out.println( sThreadName + " is running");
        boolean                             fUseLastMessage = true;   // the first code was already read by ReadMessageCode
        boolean                             fWaitCode = true;
        // The message loop runs only on the thread that StartListen created, recognised by its
        // name.
        if (sThreadName.compareTo(STR_THREAD_LISTEN_SERVER_MESSAGE) == 0)
        {
            try
            {
                long lPreviousDrawnTime = 0L, l_Init = 0L, l_End = 0L, l_Convert = 0L, l_Decompress = 0L;
                int iCountFrame = 0;
                String sInfoImage=" ";
                while(fWaitCode == true)
                {
                    short sCode;
                    // First pass: use the code already consumed by ReadMessageCode instead of
                    // reading a new byte.
                    if(fUseLastMessage)
                    {
                        sCode = sLastMessage;
                        fUseLastMessage = false;
                    }
                    else
                    {
                        // Masking keeps codes in 0..255, so values such as 150, 151 and 153 match
                        // their cases instead of arriving negative.
                        sCode = (short)(0XFF & ReadByte());
                    }
                    // Codes 1, 20 and 21 share a header: x, y, width and height as shorts, then a
                    // 4-byte data length; BufferData is enlarged to that length when it is too
                    // small.
                    if(sCode == 1 || sCode == 20 || sCode == 21)
                    {
                        lPreviousDrawnTime = System.currentTimeMillis();
                        coorX	= ReadShort();
                        coorY	= ReadShort();
                        Larg	= ReadShort();
                        Haut	= ReadShort();
                        
                        //read image size
                        tailleData = ReadInt();
                        if (tailleData > BufferData.length)
                            BufferData					 			= new byte[tailleData];
                        
                        String sMessage = " ";
                        if(sCode == 1)
                            sMessage = "Image Jpeg  ";
                        if(sCode == 20)
                            sMessage ="Image Bitmap (#1) ";
                        if(sCode == 21)
                            sMessage="Image Bitmap (#2)";
                                        
                        iDataCount+=tailleData;
                        sInfoImage =  sMessage + "("+coorX+","+coorY+","+Larg+","+Haut+")  tailledata = "+tailleData+ " "+tailleData%4+"-"+tailleData%2+" "+iDataCount+" ";
                    }
                    
                    switch (sCode)
                    {
                        // Server pointer move: the old position fields take the current ones, and
                        // the two coordinates are read to keep the stream aligned.
                        case 2: //SERVEUR MOUSE MOVE
                        {
                            oldLargMouse 		= newLargMouse;
                            oldHautMouse 		= newHautMouse;
                            oldCoorMouseX		= newCoorMouseX;
                            oldCoorMouseY		= newCoorMouseY;
                            short  valueX    	= ReadShort();
                            short  valueY 		= ReadShort();
                            System.out.println("deplacement de la souris");

                            break;
                        }
                        // Cursor change: one byte selects a predefined AWT cursor for the display;
                        // codes not listed, and several listed ones, fall back to the default
                        // cursor.
                        case 11: //Code 11 - CURSEUR SERVEUR
                        {
                              Idc_Cursor = ReadByte();
                              System.out.println("CHANGEMENT DE CURSEUR " + Idc_Cursor);
                              oldLargMouse 	= newLargMouse;
                              oldHautMouse 	= newHautMouse;

                              switch(Idc_Cursor)
                              {
                                case 1:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 2:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                                  break;
                                }
                                case 3:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                  break;
                                }
                                case 4:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                                  break;
                                }
                                case 5:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 6:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 7:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 8:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR));
                                  break;
                                }
                                case 9:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR));
                                  break;
                                }
                                case 10:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                                  break;
                                }
                                case 11:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
                                  break;
                                }
                                case 12:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                                  break;
                                }
                                case 13:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 14:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                case 15:
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                                default :
                                {
                                  scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                                  break;
                                }
                              }
                              break;
                        }
                        // Rectangle at 4, 8 or 16 bits per pixel for the area given in the
                        // preceding header; any other type is logged, and nothing more is read for
                        // it.
                        case 20:  //Code 20 - DATA TRANSMISSION
                        {
                            byte TypeImage  = ReadByte();  //  bits per pixel
                            
                            switch (TypeImage)
                            {
                                case 4:  // Compress Bitmap 4 bits
                                case 8:  // Compress Bitmap 8 bits
                                case 16: // Compress Bitmap 16 bits
                                {
                                    if (TypeImage == 4)    sInfoImage = sInfoImage +"4b  ";
                                    if (TypeImage == 8)    sInfoImage = sInfoImage +"8b  ";
                                    if (TypeImage == 16)   sInfoImage = sInfoImage +"16b ";

                                    // With usePipe false, its initial value, the data is read from
                                    // the socket, and a zip flag byte follows the type byte.
                                    if (!usePipe)
                                    {
                                        sema = 1;
                                        iZipControl = ReadByte(); // 1 if the data is zipped
                                        // Zipped: tailleData compressed bytes are read, then
                                        // inflated into a fresh buffer sized for the rectangle,
                                        // width * height * bits / 8; for example, 100 x 50 at 4
                                        // bits needs 2500 bytes.
                                        if (iZipControl == 1)
                                        {
                                            if (m_ImgZip.length < tailleData) m_ImgZip = new byte[tailleData];
                                            ReadScreenDataAndComputeFlow(m_ImgZip, tailleData, true);
                                            
                                            int iBytesLenZip    = Larg * Haut * TypeImage / 8;
                                            BufferData		= new byte[iBytesLenZip];
                                            Inflater inflater = new Inflater();
                                            // The whole array is given as input even when it is
                                            // longer than this message's compressed data;
                                            // inflation stops at the end of the deflate stream or
                                            // when the output is full.
                                            inflater.setInput(m_ImgZip);
                                            try
                                            {
                                                // A corrupt stream is only logged; the rectangle is
                                                // then decoded from whatever BufferData holds.
                                                inflater.inflate(BufferData, 0, iBytesLenZip);
                                            }
                                            catch (DataFormatException e)
                                            {
                                                System.out.println("inflate exception !!!");
                                            }
                                            finally
                                            {
                                                inflater.end();
                                            }
                                        }
                                        else
                                        {
                                            // Unzipped data goes straight into BufferData, which
                                            // the header step already enlarged to tailleData.
                                            ReadScreenDataAndComputeFlow(BufferData,    tailleData,  false);
                                        }
                                        l_Init = System.currentTimeMillis();
	                                    // Decompress the image and fill the pixel[] buffer with the color data 
		                                // TraitImage fills the JAVA  iArraySourcePixels array
                                        switch(TypeImage)
                                        {
                                            case 4:
                                                TraitImage.Decompress_4bits();
                                                break;
                                            case 8:
                                                TraitImage.Decompress_8bits();
                                                break;
                                            case 16:
                                                TraitImage.Decompress_16bits();
                                                break;
                                            default: break;
                                        }
                                        // Publishes only the updated rectangle to the image.
                                        memImageSource.newPixels(coorX,coorY,Larg,Haut);
	                                    l_End = System.currentTimeMillis();                                            
                                    }
                                    break;
                                }
                                default:
                                {
                                    System.out.println("Erreur TypeImage ");  
                                    break;
                                }
                            }
                            break;                
                        }
                        // Uncompressed bitmap: the length from the header is read into BufferData
                        // and handed to the decoder together with the rectangle origin.
                        case 21:  //Code 21 - DATA BITMAP NON COMPRESSED TRANSMISSION
                        {
                            Read(BufferData, 0, tailleData);
                            TraitImage.BitmapNonCompresse(tailleData, coorX, coorY);
                            break;
                        }
                        case 22:
                        {
                            System.out.println("Connection.run:Palette (22)");
                        	// The palette is always 256 big-endian ints, each made opaque by
                        	// OR-ing in alpha 0xFF.
                        	int iNumColors = 256;
                            Palette = new int[iNumColors];
                            for(int i = 0; i < iNumColors; ++i)
                            	Palette[i] = 0xff000000 | ReadInt();                            	
                            break;
                        }
                        case 23:
                        {
                            // Set resolution message
                            bitmapMutex.Lock();
                            // Resolution change, under bitmapMutex: both saved pointer backgrounds
                            // are marked invalid because they refer to pixels of the old image, so
                            // the next erase does not restore stale pixels.
                            fRemotePointerBackgroundValid = false;
                            fLocalPointerBackgroundValid  = false;
                            System.gc();
                            System.runFinalization();
                            outputMemoryInfo();
                            // Width and height arrive as ints and are stored as shorts.
                            mis_Larg = (short)ReadInt();
                            mis_Haut = (short)ReadInt();

                            // Versions above 0 also send the bits per pixel and a grey flag: 1
                            // means grey, and any other value means colour.
                            if(m_iProtocolVersion > 0)
                            {
                                bBitsPerPixel = ReadByte();
                                fColor = ReadByte() != 1;
                                if(fColor)
                                {
                                    // Colour bits are split evenly, with the remainder going first
                                    // to red and then to green: 16 bits gives red 6, green 5, blue
                                    // 5; 8 bits gives 3, 3, 2; 24 bits gives 8 each.
                                    int iBitsTotal        =  bBitsPerPixel / 3;
                                    int iBitsExtraForRed  = (bBitsPerPixel % 3 >= 1 ? 1 : 0);
                                    int iBitsExtraForGreen = (bBitsPerPixel % 3 == 2 ? 1 : 0);
                                    iBitsForRed   = iBitsTotal + iBitsExtraForRed;
                                    iBitsForGreen = iBitsTotal + iBitsExtraForGreen;
                                    iBitsForBlue  = iBitsTotal;
                                }
                            }

                            System.out.println("Connection.run: resolution (23): " + mis_Larg + " " + mis_Haut);                                
                            
                            try
                            {
                            	
                            	// The old array and image source are dropped and a collection is
                            	// requested before the new allocation, so the old buffers can be
                            	// reclaimed first.
                            	iArraySourcePixels   = null;
                            	memImageSource    = null;
                                System.gc();
                                System.runFinalization();
                            	outputMemoryInfo();
                            	// The new screen takes width * height ints; for example, 1920 x
                            	// 1080 needs 2,073,600 entries (about 8 MB), all set to opaque
                            	// black.
                            	iArraySourcePixels				= new int[mis_Larg * mis_Haut];
                            	outputMemoryInfo();                            
                                for (int i = 0; i < iArraySourcePixels.length; i++)
                                    iArraySourcePixels[i]    = 0xFF000000; // Initialize source pixels
                                // setAnimated(true) makes later newPixels calls push changes into
                                // the existing image instead of requiring a new one.
                                memImageSource                    = new MemoryImageSource(mis_Larg,mis_Haut,iArraySourcePixels,0,mis_Larg);
                                memImageSource.setAnimated(true);    // Set pixel[] array buffer


                                System.out.println("new DisplayMode ("+mis_Larg+", "+mis_Haut+", 32 ,0");
                                // Attach the memory image source object
                                // to the display panel image object
                                mis_img = remoteControlPanel.GetDisplayPanel().createImage( memImageSource );
                                // The MediaTracker wait makes sure the image has been produced
                                // before it is handed to the scroll view.
                                MediaTracker tracker    = new MediaTracker(remoteControlPanel.GetDisplayPanel() ); 
                                tracker.addImage(mis_img,1);
                            
                                try
                                {
                                    tracker.waitForID(1);
                                }
                                catch (InterruptedException ie){return;}
                                
                                scrollVisualisation.SetImage(mis_img);

                                // Only the first resolution message closes the connection popup
                                // and puts the display panel in place; later ones only swap the
                                // image.
                                if (fIsFirstPic)
                                {
                                    remoteControlPanel.popupConnection.dispose();
                                    remoteControlPanel.PutDisplayPanel();
                                    fIsFirstPic = false;
                                }
                                scrollVisualisation.RequestRemoteControlFocus();             
                            }
                            catch (OutOfMemoryError e)
                            {
                                // A screen too large for memory ends the session, shows an error
                                // and terminates the whole application with status 1.
                                System.out.println("Out of memory exception"); 
                                End();
                                fWaitCode = false;
                                JOptionPane.showMessageDialog(null,WidgetLocale.Lookup("_MESSAGEBOX_JAVA_INSUFFICIANTMEMORY_"),WidgetLocale.Lookup("_MESSAGEBOXTITLE_ERROR_"), JOptionPane.ERROR_MESSAGE);
                                System.exit(1);
                            }
                            bitmapMutex.UnLock();
                            break;
                        }
                        
                        // The Ctrl+Alt+Del button message from the server carries one byte, which
                        // is consumed and otherwise ignored.
                        case 25:  // button CTRL ALT DEL
                        {
                            System.out.println("Connection.run:button CtrlAltDel (25)");
                            byte byEmpty = ReadByte();
                            break;
                        }
                        case 26:  // Write the Nb of screen and if all displayed
                        {
                            System.out.println("Connection.run: receive monitors count (26)");
                            // The monitor count and an all-displayed flag (non-zero means true)
                            // rebuild the multi-screen commands, the action widgets and the
                            // floating toolbar.
                            byte byNumberOfScreen    = ReadByte();
                            byte byAllDis            = ReadByte();
                            boolean fAllDis        = false;
                            if(byAllDis != 0)
                                fAllDis = true;
                            
                            remoteControlPanel.RemoteControlNode.AddMultiSreenCommand(fAllDis, byNumberOfScreen);
                            console.TriggerActionWidgetsRebuild();
                            console.UpdateFloatableToolBar();

                            break;
                        }

                        // 27 - screen and pointer update
                        case 27:
                        {
                            // IF user want to make a black screen to not see desktop...
                            if(Console.fRC_Black_Screen)
                            {
                            	// Black-screen mode clears the whole image before every update;
                            	// the update below then redraws only the rectangles it carries.
                            	bitmapMutex.Lock();
                            	for(int i = 0; i < mis_Larg*mis_Haut;++i) iArraySourcePixels[i] = 0xFF000000;
                                memImageSource.newPixels(0, 0, mis_Larg, mis_Haut);
                                bitmapMutex.UnLock();
                            }

                            // Layout after the code: a 4-byte payload size, a flag byte, then
                            // either a 4-byte compressed length with deflate data (flag value 1)
                            // or the raw payload of the given size. Flag value 2 means a pointer
                            // shape is present, and 4 means a pointer position is present.
                            int dataSize            = ReadInt(); 
                            byte flags              = ReadByte(); 
                            boolean fScreen         = (flags & 1) != 0; 
                            boolean fPointer        = (flags & 2) != 0;  
                            boolean fPointerPos     = (flags & 4) != 0;  

                            int iBytesLenZip;
                            if(fScreen) 
                            { 
                            	iBytesLenZip		= ReadInt(); 
                                // The compressed and output buffers only grow, so a smaller
                                // message reuses larger arrays; the parsing below is bounded by
                                // dataSize, not by the array length.
                                if (m_ImgZip.length < iBytesLenZip) m_ImgZip = new byte[iBytesLenZip]; 
                                ReadScreenDataAndComputeFlow(m_ImgZip, iBytesLenZip, true); 
                                if (BufferData.length < dataSize) BufferData = new byte[dataSize]; 
                                Inflater inflater		= new Inflater(); 
                                inflater.setInput(m_ImgZip); 
                                try 
                                { 
                                	inflater.inflate(BufferData, 0, dataSize); 
                                } 
                                catch (DataFormatException e) 
                                { 
                                	System.out.println("inflate exception !!!"); 
                                } 
                                finally 
                                { 
                                	inflater.end(); 
                                } 
                            } 
                            else 
                            { 
                            	if (BufferData.length < dataSize) BufferData = new byte[dataSize]; 
                                ReadScreenDataAndComputeFlow(BufferData, dataSize, false); 
                            } 
                            
                            // Both pointers are erased first, using their old shapes and
                            // positions, so that the new rectangles are written onto clean pixels.
                            // This must happen before a new shape block replaces the buffers and
                            // sizes. The remote pointer takes part only when pointer positions are
                            // handled.
                            bitmapMutex.Lock(); 
                            boolean fBoundsEmpty    	= true; 
                            Rectangle rectBounds	= new Rectangle(); 
                            if(fLocalPointerBackgroundValid 
                                && DisplayPointer(false, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty)) 
                            { 
                            	fBoundsEmpty = false; 
                            } 

                            
                            if(fHandlePointerPositions
                                && fRemotePointerBackgroundValid
                                && DisplayPointer(false, iRemotePointerLeft, iRemotePointerTop, RemotePointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty)) 
                            { 
                            	fBoundsEmpty = false; 
                            } 

                            
                            int iPos    = 0; 
                            // Pointer shape block: hot spot x and y, width and height as 2-byte
                            // values, one encoding byte and a 4-byte length of the encoded data.
                            // iPos skips that length afterwards, so the decoder's own read
                            // position does not affect what follows.
                            if(fPointer) 
                            { 
                            	// Cursor shape update 
                                iPointerHotSpotX = GetShortFromArray(BufferData, iPos); 
                                iPos            += 2; 
                                iPointerHotSpotY = GetShortFromArray(BufferData, iPos); 
                                iPos            += 2; 
                                iPointerWidth    = GetShortFromArray(BufferData, iPos); 
                                iPos            += 2; 
                                iPointerHeight   = GetShortFromArray(BufferData, iPos); 
                                iPos            += 2; 
                                byte iEncoding   = BufferData[iPos]; 
                                ++iPos; 
                                int dataLength   = GetIntFromArray(BufferData, iPos); 
                                iPos += 4; 

                                // All three pointer buffers are reallocated together at width *
                                // height entries, for example 1024 for 32 x 32; the new background
                                // buffers hold real pixels only after the redraw at the end of
                                // this message.
                                int iSize = iPointerWidth * iPointerHeight; 
                                PointerPictureBuffer                     	= new int[iSize]; 
                                RemotePointerBackgroundPictureBuffer     	= new int[iSize]; 
                                LocalPointerBackgroundPictureBuffer      	= new int[iSize]; 
                                switch(iEncoding) 
                                { 
                                // Encoding 1: 32-bit ARGB entries, blended with their own alpha
                                // when drawn.
                                case 1: // Alpha blended 
                                	bitDecompress.Init(BufferData, iPos, 32); 
                                    for(int i = 0; i < iSize; ++i) 
                                    { 
                                    	PointerPictureBuffer[i] = bitDecompress.GetNextEntry(); 
                                    } 
                                    fPointerIsAlpha        = true; 
                                    break; 
                                // Encoding 2: every entry is 0, which the non-alpha path treats as
                                // transparent, so nothing is drawn.
                                case 2: // Transparent pointer 
                                    for(int i = 0; i < iSize; ++i) 
                                    { 
                                    	PointerPictureBuffer[i] = 0; 
                                    } 
                                    fPointerIsAlpha        = false; 
                                    break; 
                                // Encoding 3: entries are one bit wider than a screen pixel, and
                                // the extra top bit marks special values. With it set, 0 means
                                // transparent and the all-ones value means invert; other values
                                // are colours. For example, at 8 bits per pixel an entry of 0x1FF
                                // inverts, while 0x0FF is a plain colour.
                                case 3: // Same format as the screen 
                                { 
                                    int iIsPaletteFlag  = 1 << bBitsPerPixel; 
                                    int iPaletteMask    = ~iIsPaletteFlag; 
                                    int iInvertedColor  = (1 << bBitsPerPixel) - 1; 
                                    bitDecompress.Init(BufferData, iPos, bBitsPerPixel + 1); 
                                    for(int i = 0; i < iSize; ++i) 
                                    { 
                                    	int iEntry    	= bitDecompress.GetNextEntry(); 
                                        boolean fIsPal  = (iEntry & iIsPaletteFlag) != 0; 
                                        int iValue      = iEntry & iPaletteMask; 
                                        if(fIsPal) 
                                        { 
                                    		if(iValue == 0) 
                                    		{ 
                                    			PointerPictureBuffer[i] = 0; 
                                    		} 
                                            else 
                                            { 
                                            		if(iValue == iInvertedColor) 
                                            			PointerPictureBuffer[i] = INVERTED_COLOR; 
                                            		else 
                                            			PointerPictureBuffer[i] = translateColor(iValue); 
                                            } 
                                        } 
                                        else 
                                        { 
                                        	 PointerPictureBuffer[i] = translateColor(iValue); 
                                        } 
                                     } 
                                     fPointerIsAlpha        = false; 
                                     break; 
                                 } 
                                 // Encoding 4: two bits per pixel, an AND bit (2) and an XOR bit
                                 // (1). AND 1 with XOR 1 inverts, AND 1 with XOR 0 is transparent,
                                 // and AND 0 gives white for XOR 1 or black for XOR 0.
                                 case 4: // 1 bit AND mask / 1 bit XOR mask 
                                     bitDecompress.Init(BufferData, iPos, 2); 
                                     for(int i = 0; i < iSize; ++i) 
                                     { 
                                    	 int iEntry = bitDecompress.GetNextEntry(); 
                                         if((iEntry & 2) != 0) 
                                         { 
                                        	 if((iEntry & 1) != 0) 
                                        		 PointerPictureBuffer[i] = INVERTED_COLOR; 
                                    		 else 
                                    			 PointerPictureBuffer[i] = 0; 
                                         } 
                                         else 
                                         { 
                                        	 if((iEntry & 1) != 0) 
                                        		 PointerPictureBuffer[i] = 0xFFFFFFFF; 
                                        	 else 
                                        		 PointerPictureBuffer[i] = 0xFF000000; 
                                         } 
                                     } 
                                     fPointerIsAlpha        = false; 
                                     break; 
                                 } 

                                // The first custom shape hides the local system cursor, because
                                // the pointer is now drawn into the image; after that,
                                // CursorOutOfRange switches between the two.
                                if(!fCustomCursorReceived) 
                                { 
                                	HideCursor(); 
                                    fCustomCursorReceived = true; 
                                } 
                                iPos += dataLength; 
                            } 

                            // Remote pointer position: two 2-byte values, used as the hot-spot
                            // location when the remote pointer is drawn.
                            if(fPointerPos) 
                            { 
                            	iRemotePointerLeft    = GetShortFromArray(BufferData, iPos); 
                            	iPos                += 2; 
                            	iRemotePointerTop    = GetShortFromArray(BufferData, iPos); 
                            	iPos                += 2; 
                            } 

                            
                            // The remaining bytes are screen rectangles, each a 12-byte header
                            // (left, top, width and height as 2-byte values, then a 4-byte encoded
                            // length) followed by the encoded pixels. For example, two rectangles
                            // with 100 and 60 data bytes fill 12 + 100 + 12 + 60 = 184 bytes.
                            while(iPos < dataSize) 
                            { 
                            	// Picture update 
                                int iLeft    	= GetShortFromArray(BufferData, iPos); 
                                iPos        += 2; 
                                int iTop    	= GetShortFromArray(BufferData, iPos); 
                                iPos        += 2; 
                                int iWidth    	= GetShortFromArray(BufferData, iPos); 
                                iPos        += 2; 
                                int iHeight    	= GetShortFromArray(BufferData, iPos); 
                                iPos        += 2; 
                                int iEncodingDataLength    	= GetIntFromArray(BufferData, iPos); 
                                iPos        += 4; 
                                // Each pixel is bBitsPerPixel bits, read row by row from the
                                // top-left and expanded into iArraySourcePixels by translateColor.
                                bitDecompress.Init(BufferData, iPos, bBitsPerPixel); 
                                for(int y = iTop; y < iTop + iHeight; ++y) 
                                { 
                                 	for(int x = iLeft; x < iLeft + iWidth; ++x) 
                                 	{ 
                                 		iArraySourcePixels[y * mis_Larg + x] = translateColor(bitDecompress.GetNextEntry()); 
                                 	} 
                                } 
                                if(fBoundsEmpty) 
                                { 
                                	rectBounds.setBounds(iLeft, iTop, iWidth, iHeight); 
                                    fBoundsEmpty = false; 
                                } 
                                else 
                                	rectBounds.add(new Rectangle(iLeft, iTop, iWidth, iHeight)); 

                                // Advancing by the declared length keeps the next header aligned,
                                // however many bits the pixel loop consumed.
                                iPos += iEncodingDataLength; 
                            } 
 
                            // The pointers are drawn back on top of the new pixels: the remote one
                            // only when pointer positions are handled, then the local one last so
                            // it stays above it. A successful draw marks that background valid for
                            // the next erase.
                            if(fHandlePointerPositions
                                && DisplayPointer(true, iRemotePointerLeft, iRemotePointerTop, RemotePointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty)) 
                            { 
                            	fBoundsEmpty = false; 
                            	fRemotePointerBackgroundValid = true; 
                            } 

                            if(DisplayPointer(true, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty)) 
                            { 
                            	fBoundsEmpty = false; 
                            	fLocalPointerBackgroundValid = true; 
                            } 

                            // One newPixels call covers the union of all changed rectangles and
                            // both pointer areas.
                            if(fBoundsEmpty == false) 
                            	memImageSource.newPixels(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height); 

                            bitmapMutex.UnLock(); 


                            break; 
                        }

                        // Start of a server move or resize: the type byte and the window rectangle
                        // are stored. A window move (type 8) enters state 2 directly, and any
                        // resize enters state 1, which mouseDragged advances to 2.
                        case 30: // start move operation
                        {
                            TypeResize   	= ReadByte();
                            XMove  			= ReadShort();
                            YMove   		= ReadShort();
                            WidthMove		= ReadShort();
                            HeightMove		= ReadShort();

                            if(TypeResize == TypeMoveWindow)
                                TypeMoveBegin = 2;
                            else
                                TypeMoveBegin = 1;
                            
                            System.out.println("Connection.run: starting move operation");

                            break;
                        }

                        case 31: // end  move operation
                        {
                            TypeMoveBegin = 0;
                            System.out.println("Connection.run: ending move operation");

                            break;
                        }

                        // Codes 40 and 41 each carry one byte, which is read and ignored.
                        case 40:
                        {
                        	byte  valeur =	ReadByte();
                            break;
                        }
                        
                        case 41:
                        {
                        	byte  valeur =	ReadByte();
                            break;
                        }   
                        
             
                        // Remote clipboard: a 10-character decimal length, in the same form
                        // SetClipboardToRemote builds, for example 0000000012, followed by that
                        // many bytes of UTF-16LE text, which is 6 characters in that example.
                        case 47:
                        {
                            // read string size
                            int iBufferSize = 10;
                            byte [] iSizeInfoBuffer = new byte[iBufferSize];
                            Read(iSizeInfoBuffer, 0, iSizeInfoBuffer.length);
                            String tmpChaine = new String(iSizeInfoBuffer);
                            Integer iReceiverBufferSize = new Integer(tmpChaine);
                            int valueReceve = iReceiverBufferSize.intValue();
                            byte [] bRemoteClipboard = new byte[valueReceve];
                            Read(bRemoteClipboard, 0, bRemoteClipboard.length);
                            
                            // Set clipboard content witj the string coming from the client side
                            TextGrabber.SetClipboard(new String(bRemoteClipboard,"UTF-16LE"));

                            break;
                        }

                        case 153:
                        {
                            System.out.println("m_client.run code 153 : fin de communication avec le serveur");
                            // Server end code: clearing fWaitCode ends the loop, and the finally
                            // block then tears the session down.
                            fWaitCode = false;
                            break; 
                        }    
                        case 150://recuperation des parametres a envoyer pour faire un reglage auto
                        {
                            System.out.println("m_client.run code 150 : Transmission des informations de conf auto");
                            // Consumes one byte and two ints of auto-adjust information without
                            // applying them.
                            byte  typeEvent = ReadByte();
                            short x         = (short)ReadInt();
                            short y         = (short)ReadInt();
                            break;
                        }
                        // Replies with 10 KiB of ASCII '0' bytes under the write lock; the break
                        // inside the try leaves the switch after finally has released the lock.
                        case 151:
                        {
                            try
                            {
                                mutex.Lock();
                                byte minallocation[] = new byte[10*1024];                                  
                                for(int i=0;i<minallocation.length;i++)
                                {  minallocation[i]='0';}
                                Write(minallocation, 0, minallocation.length);
                                break;
                            }
                            catch (IOException e)
                            {
                                System.out.println("Envoi impossible des touches du clavier");
                                break;
                            }
                            finally
                            {
                                mutex.UnLock();
                            }
                        }
                        // Any unknown code: send 0x62, then discard bytes until the full 0..99
                        // marker sequence has been read, restarting the search at 0 after each
                        // mismatch.
                        default:
                        {
                            System.out.println("******  m_client.run Desynchronized  ******");     
                            try
                            {
                                mutex.Lock();
                                WriteByte((byte)0x62);            
                            }
                            catch(IOException e)
                            {
                                System.out.println("Envoi impossible des touches du clavier");
                            }
                            finally
                            {
                                mutex.UnLock();
                            }

                            boolean fSynchronise = false;
                            while(fSynchronise != true)
                            {
                                b_desynchronise = 0;
                                fSynchronise = MagicBlockResearch();
                            }
                            System.out.println("******  m_client.run synchronize OK  ******");
                            break;
                        }                    
                    }
                    // Refreshes the panel with he newly received image
                    remoteControlPanel.GetDisplayPanel().repaint();    

                } // end while
            
                    
            System.out.println( "------   Fin ecoute   ------");
            remoteControlPanel.GetDisplayPanel().repaint();    
            
            }   
            catch (IOException e)
            {
                // Reaching this catch means a socket read or write threw; the flag records the
                // failure for RestoreConsoleStatusDisconnected.
                fErreurConnection = true;
                System.out.println( "Exception : fonction ---> Run  ex=" + e);                
                e.printStackTrace();
            }
            
            // close socket listener for server message
            finally
            {      
                // The timer is stopped before the socket is closed, so no keep-alive write targets
                // a closing socket; the console state is restored afterwards.
                timerSendActivity.stop();
                CloseConnection();
            
                System.out.println( sThreadName + " is dead");
                console.DecrementMRULock();
                remoteControlPanel.RestoreConsoleStatusDisconnected(fErreurConnection);

                // Outside mini-console mode, the status cell that showed the transfer rate is
                // cleared.
                if (!console.IsMiniConsole())
                {
                    console.GetStatusBar().SetCellContents(StatusBar.CELL_REMOTE_CONTROL, "");
                    console.GetStatusBar().SetCellContents(StatusBar.CELL_REMOTE_CONTROL, IconTable.LoadImageIcon("noIcon"));
                }
                           
                Object s = (Object)null;

            }
        }
    }

    private void HideCursor()
    {
    	// A 16x16 image of 256 zero ints is fully transparent in the default ARGB colour model, so
    	// this custom cursor is invisible while the pointer is drawn into the screen image.
    	int[] AndMask = new int[256];
    	
    	Image img     = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(16, 16, AndMask, 0, 16));
    	Cursor c      = Toolkit.getDefaultToolkit().createCustomCursor( img, new Point( 0, 0 ), "NorvaleRemoteControlCursor" );
    	scrollVisualisation.SetChangeCurseur(c);
    	fSystemCursor = false;
    }
    
    /**
     * fSystemCursor records which cursor is showing, so CursorOutOfRange switches only when the
     * state actually changes.
     */
    private void SetDefaultCursor()
    {
    	scrollVisualisation.SetChangeCurseur(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	fSystemCursor = true;
    }
    
    
    /**
     * Close socket.
     */
    public void CloseConnection()
    {
        // Closing the socket also closes its streams. m_Socket is set to null, so IsConnected
        // reports false afterwards and a second call does nothing; a failing close is ignored.
        try
        {
            if( null != m_Socket)
            {
                m_Socket.close();
                m_Socket = null;
            }
        }
        catch (IOException e)
        {
        }
    }
    
    /**
     * Socket.isConnected stays true once a socket has connected, so this reports false only after
     * CloseConnection has run or when no socket exists.
     */
    public boolean IsConnected()
    {
    	if( null != m_Socket)
            return m_Socket.isConnected();
        
        return false;    	
    }
    
    /**
     * Reads a payload and shows the achieved rate in the status bar. Nothing is shown for reads
     * that take under 1 ms or are 10 KiB or less, because iSize / 1024 must exceed 10, so 11264
     * bytes is the smallest size that counts. For example, 204800 bytes in 250 ms gives 200 / 0.25
     * = 800 KB/s.
     */
    private void ReadScreenDataAndComputeFlow(byte[] ar_by, int iSize, boolean fZIP) throws IOException
    {
        long lBegin = System.currentTimeMillis();
        Read(ar_by, 0, iSize);
        long lDuration = System.currentTimeMillis() - lBegin;
        if(lDuration != 0){
            double dTime = lDuration / 1000.0;
            int iKByteCount = iSize / 1024;
            if(iKByteCount > 10)
            {
                long lKByteBySecond = (long)(iKByteCount / dTime);
                String sFlowValue = (lKByteBySecond + " " + WidgetLocale.Lookup("_DB_TRNWINSLOT_KBYTESSECOND_"));
                
                // If operating in mini console mode, flow control is not shown.
                if (!console.IsMiniConsole())
                {
                    // The cell first receives the zip icon or a blank icon for this payload, then
                    // the rate text.
                    if (fZIP)
                        console.GetStatusBar().SetCellContents(StatusBar.CELL_REMOTE_CONTROL,IconTable.LoadImageIcon("device/directaccess/remotecontrol_zip.gif"));
                    else
                        console.GetStatusBar().SetCellContents(StatusBar.CELL_REMOTE_CONTROL, IconTable.LoadImageIcon("noIcon"));
    
                    console.GetStatusBar().SetCellContents(StatusBar.CELL_REMOTE_CONTROL, sFlowValue);
                }
            }
        }
    }
    
    //send a character to server
    private void SendChar(short event, int sendCode, char sendChar)
    {  
        // Windows key redirection (2000 is the code used by SendWindowsKeystroke)
        if (sendCode == 2000)
        {

            // Windows key redirection
            sendCode    = KeyEvent.VK_OPEN_BRACKET;
            // Key code 2000 comes from SendWindowsKeystroke and is turned into VK_OPEN_BRACKET
            // with no character.
            sendChar = 0;
            
            System.out.println("Windows key");
        }
        
        
        // Key message of four bytes: event code, key code truncated to one byte, then the
        // character as a big-endian 16-bit value; for example, the Shift release from
        // RestoreKeyDown is 0x0D 0x10 0x00 0x00. Nothing is sent while keyboard events are
        // disabled. The modifier flags change only after the write succeeded, so RestoreKeyDown
        // releases only keys the server has seen pressed.
        if( sendEvtKeyboard )
        {
            try
            {
                mutex.Lock();
                WriteByte((byte)event);
                WriteByte((byte)sendCode);
                WriteShort((short)sendChar);
                // managed ALT, SHIFT AND CTRL keys
                if (event == EvtKeyDown)
                {
                    switch(sendCode)
                    {
                    case KeyEvent.VK_SHIFT:
                        fSHIFT_down = true;
                        break;
                        
                    case KeyEvent.VK_CONTROL:
                        fCTRL_down = true;
                        break;
                        
                    case KeyEvent.VK_ALT:
                        fALT_down = true;
                        break;
                        default:break;
                    }
                }
                else
                {
                    switch(sendCode)
                    {
                    case KeyEvent.VK_SHIFT:
                        fSHIFT_down = false;
                        break;
                        
                    case KeyEvent.VK_CONTROL:
                        fCTRL_down = false;
                        break;
                        
                    case KeyEvent.VK_ALT:
                        fALT_down = false;
                        break;
                        default: break;

                    }
                }
                
            }
            catch(IOException e)
            {
                System.out.println("Envoi impossible des touches du clavier");
                return;
            }
            finally
            {
                mutex.UnLock();
            }
        }
    }
  
    /**
     * Sends identification and version information.
     */
    private void sendConnectionHeader(Socket socket) throws IOException
    {
            // Builds the version-0 text header: the version text, a fixed word, the local IP
            // address, the word profile, the CPU timing from testCPUDelay and a 0, each followed
            // by a space, then padded with spaces to 99 characters. It is written in the platform
            // charset and followed by the profile as a one-byte length and its bytes.
            String sendData = new String();
            String VERSION = "Version ";
            sendData += VERSION;
            sendData += "4.5.2.2 ";

            String SPECS = "Precision ";
            sendData += SPECS;
            
            // Sends to the client the IP address"
            sendData += socket.getLocalAddress().getHostAddress() + " ";
            
            String PROFILE = "profile ";
            sendData += PROFILE;

            long testCPU_Delay = testCPUDelay();

            sendData += String.valueOf(testCPU_Delay) + " ";
            sendData += String.valueOf(0) + " ";
            int taille = sendData.length () ;

            for ( ; taille < 99; taille++) sendData += " ";

            byte[] ResultString = sendData.getBytes();
            
            Write(ResultString,0, ResultString.length);
            
            //send user profile information
            byte[] stringProfile = m_sProfileInfo.getBytes();
            WriteByte((byte)stringProfile.length);  
            Write(stringProfile,0, stringProfile.length);
    }
    
    // send ctrAltDel event
    public void sendCtrlAltDel()
    {
        // Sends the single opcode 0x1A under the write lock, then returns input focus to the
        // remote view whether or not the write succeeded.
        try
        {
            System.out.println("sendCtrlAltDel...");
            mutex.Lock();
            WriteByte((byte)0x1A);
        }
        catch (IOException e)
        {
            System.out.println("connection.sendCtrlAltDel ; envoi impossible");
        }
        finally
        {
            mutex.UnLock();
        }
        scrollVisualisation.RequestRemoteControlFocus();
    }
   
    
    public void SendWindowsKeystroke()
    {
        System.out.println("Windows keystroke...");
        
        // key code 2000 is redirected to the Windows key by SendChar
        KeyEvent WindowsKeyEvent = new KeyEvent(new JPanel() ,0, 0, 0, 2000, '0');
        // The synthetic event with key code 2000 goes through keyPressed and keyReleased, so it
        // takes the usual layout, caps-lock and send path before SendChar remaps it to
        // VK_OPEN_BRACKET.
        keyPressed(WindowsKeyEvent);
        keyReleased(WindowsKeyEvent);
    }
    
    
    // send Clipboard data to the client
    public void	SetClipboardToRemote()
    {
        // get clipboard data
        String strLocalClipboard = null;
        // Nothing is sent when the local clipboard yields null.
        strLocalClipboard = TextGrabber.GetClipboard();
        
        if (strLocalClipboard == null)
        {
            return;
        }
        
        byte[] b_RemoteClipboard = null;
        try 
        {
            // Text is sent as UTF-16LE bytes, the encoding the listener also uses when the server
            // sends clipboard text with code 47.
            b_RemoteClipboard = strLocalClipboard.getBytes("UTF-16LE");
        } 
        catch (UnsupportedEncodingException e) 
        {
            e.printStackTrace();
        }
        
        
        int iStringLength = b_RemoteClipboard.length;
        
        Integer   iBufferSize = new Integer(iStringLength);
        String  sBufferSize = iBufferSize.toString();
        
        try
        {
            // add  0 to the lenght of the buffer if necessary
            int iNumberZerosToAdd = 10 - sBufferSize.length();
            // The byte count is left-padded with zeros to 10 digits, for example 24 bytes becomes
            // 0000000024, the same 10-character form the listener parses for code 47.
            String sBuff = "";
            for (int i=0; i<iNumberZerosToAdd;i++) sBuff = sBuff + "0";
            sBuff = sBuff + sBufferSize;

            // Opcode 0x2E, the length text and the text bytes go out under a single lock hold, so
            // no other message can land between them.
            mutex.Lock();
            WriteByte((byte)0x2E);    // send Code
            byte[] ResultString = sBuff.getBytes();
            Write(ResultString,0, ResultString.length);        
            Write(b_RemoteClipboard,0, b_RemoteClipboard.length);          
        }
        catch (IOException e)
        {
            System.err.println("SetClipboardToRemote Failed");
            e.printStackTrace();            
        }   
        finally
        {
            mutex.UnLock();         
        }
        
    }

    // switch to monitornumber
    public void	SwitchToMonitor(int iMonitorNumber)
    {
        // Two bytes: opcode 0x32 and the monitor number truncated to a byte.
        try
        {
            mutex.Lock();
            WriteByte((byte)0x32);            
            WriteByte((byte) iMonitorNumber);
        }
        catch (IOException e)
        {
            System.out.println("connection.SwitchToMonitor ; envoi impossible");
            return;
        }
        finally
        {   
            mutex.UnLock();
        }    
    }
    
    public void	GetRemoteCliboardToLocal()
    {
        // Sends only the one-byte opcode 0x2F.
        try
        {
            mutex.Lock();
            WriteByte((byte)0x2F);   
        }
        catch (IOException e)
        {
            System.out.println("connection.SetClipboard ; envoi impossible");
            return;
        }
        finally
        {
            mutex.UnLock();
        }    
    }
    

    public void SendLocalConnectionAcknoledgement(final byte byAckMode)
    {
        // Writes the acknowledgment byte exactly as given, with no opcode before it.
        try
        {
            mutex.Lock();
            WriteByte(byAckMode);
        }
        catch (IOException e)
        {
            System.out.println("connection.sendDataActivity ; envoi impossible");
            return;
        }
        finally
        {
            mutex.UnLock();
        }    
    }
    
    public void SetKeepAliveEnable(boolean enable)
    {
        fKeepAlive = enable;
    }
    
    // send keelalive datas
    public void SendDataActivity()
    {
        // Called every 2000 ms by TimerSendActivity on the Swing event thread: it writes 0x64
        // first when keep-alive is enabled, then always 0x61. A failed write is only logged, and
        // the timer keeps firing until run stops it.
        try
        {
            mutex.Lock();
            // send keelalive datas if necessary
            if(fKeepAlive) WriteByte((byte)0x64);
            
            // send Acknoledge 
            WriteByte((byte)0x61);
        }
        catch (IOException e)
        {
            System.out.println("connection.sendDataActivity ; envoi impossible");
            return;
        }
        finally
        {
            mutex.UnLock();
        }    
    }
    
    
    //envoi un evenement souris au server
    private void SendMouse(MouseEvent e, Dimension dimensionImage)
    {
        // Turns a mouse event into a 5-byte message (event code, then x and y as big-endian 16-bit
        // values) and also redraws the local pointer into the screen image. A press or release
        // maps to the last matching button in the order left, middle, right, so right wins when
        // several masks are set; a click is sent only when it is a double click. Events that map
        // to no code still move the local pointer but send nothing.
        short	event	= 0;
        switch (e.getID())
        {
	        case MouseEvent.MOUSE_PRESSED:
	            if( (e.getModifiers()&InputEvent.BUTTON1_MASK) != 0 ) event = EvtMouseLDwn;
	            if( (e.getModifiers()&InputEvent.BUTTON2_MASK) != 0 ) event = EvtMouseMDwn;
	            if( (e.getModifiers()&InputEvent.BUTTON3_MASK) != 0 ) event = EvtMouseRDwn;
	            break;
	
	        case MouseEvent.MOUSE_RELEASED:
	            if( (e.getModifiers()&InputEvent.BUTTON1_MASK) != 0 ) event = EvtMouseLUp;
	            if( (e.getModifiers()&InputEvent.BUTTON2_MASK) != 0 ) event = EvtMouseMUp;
	            if( (e.getModifiers()&InputEvent.BUTTON3_MASK) != 0 ) event = EvtMouseRUp;
	            
	            break;
	
	        case MouseEvent.MOUSE_MOVED:
	            event = EvtMouseMove;
	            break;
	            
	        case MouseEvent.MOUSE_DRAGGED:
	            event = EvtMouseDrag;
	            break;        
	            
	        case MouseEvent.MOUSE_CLICKED:  
	            if(e.getClickCount() > 1) {
	                event = EvtMouseClick;
	            }
	            break;
	    }
        

        short x = (short)e.getX();
        short y = (short)e.getY();
        // Under bitmapMutex, the local pointer is erased at its previous spot and drawn at the new
        // coordinates, and only the covered area is pushed to the image.
        bitmapMutex.Lock();
        // Display the pointer locally by overwriting the screen
        boolean fBoundsEmpty		= true;
        Rectangle rectBounds		= new Rectangle();
        if (fLocalPointerBackgroundValid 
            && DisplayPointer(false, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty))
        {
            fBoundsEmpty = false;
        }
        iLocalPointerLeft						= x;
        iLocalPointerTop						= y;
        if(DisplayPointer(true, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty))
        {
            fBoundsEmpty = false;
            fLocalPointerBackgroundValid	= true;
        }
        if(fBoundsEmpty == false)
            memImageSource.newPixels(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height);
        bitmapMutex.UnLock();

        boolean fXOutOfBound = false;
        boolean fYOutOfBound = false;
        // Coordinates beyond the remote screen's width or height are clamped to it and flagged as
        // out of range; for example, x 2000 on a 1920-wide screen is sent as 1920.
        if( x > mis_Larg) {newCoorMouseX = mis_Larg; fXOutOfBound = true; } else newCoorMouseX = x;
        if( y > mis_Haut) {newCoorMouseY = mis_Haut; fYOutOfBound = true; } else newCoorMouseY = y;
        
        // outside the remote screen the system cursor is shown instead of the remote pointer
        if( fXOutOfBound || fYOutOfBound )
            CursorOutOfRange(true);
        else {
            CursorOutOfRange(false);
            scrollVisualisation.RequestRemoteControlFocus();
        }
        
        if( event > 0)
        {
            try 
            {
                // Example: a left press at (300, 20) is written as 03 01 2C 00 14.
                byte arEvent[] = new byte[5];
                arEvent[0] = (byte)event;
                arEvent[1] = (byte)((newCoorMouseX & 0XFF00) >> 8);
                arEvent[2] = (byte)(newCoorMouseX & 0XFF);
                arEvent[3] = (byte)((newCoorMouseY & 0XFF00) >> 8);
                arEvent[4] = (byte)(newCoorMouseY & 0XFF);
                if( sendEvtMouse )
                {
                    mutex.Lock();
                    Write(arEvent, 0, arEvent.length);
                }
            }
            catch (IOException ex)
            {
                System.out.println("Mouse Send error ex="+ex.toString());
                return;
            }
            finally
            {
                mutex.UnLock();
            }
        }
    }

    private void CursorOutOfRange(boolean fOutOfRange)
    {
    	// Acts only after a custom pointer shape has arrived. Out of range, it shows the system
    	// default cursor; back in range, it hides it again because the drawn pointer takes over.
    	// fSystemCursor prevents repeated switching.
    	if(fCustomCursorReceived)
    	{
    		if(fOutOfRange && !fSystemCursor)
    			SetDefaultCursor();
    		else if(!fOutOfRange && fSystemCursor)
    			HideCursor();
    	}
    }
    
    public byte GetAdaptedUserPreferenceColor()
    {
    	// With the driver in use, the extended preference is sent as is; otherwise preference 1, 2
    	// or 3 maps to 4, 8 or 16 bits per pixel, and any other value yields 0.
    	byte color = 0;
    	if (remoteControlPanel.IsUsedDriver()) //Using driver //Color
    		color = (byte) console.GetPreferenceInteger("RemoteControlColorResEx");
    	else
    	{
    		switch (console.GetPreferenceInteger("RemoteControlColorRes"))
    		{
	    		case 1: color = (byte) 4; break; //Low = 16 Colors
	    		case 2: color = (byte) 8; break; //Medium = 256 Colors
	    		case 3: color = (byte)16; break; //High = 16 bits
    		}
    	}
    	return color;
    }
    
    public boolean sendOptionColor()
    {
    	// Colour depth message: EvtBibitCount and the depth byte, then, for versions above 0, the
    	// colour preference byte and, up to version 4, the StartVDriver byte. Returns false if a
    	// write fails.
    	boolean fRetvalue;
    	fRetvalue = true;
        try
        {
            mutex.Lock();
            WriteByte(EvtBibitCount);
            WriteByte(GetAdaptedUserPreferenceColor());
            if(m_iProtocolVersion > 0)
            {
                WriteByte((byte)console.GetPreferenceInteger("RemoteControlColor"));
                if(m_iProtocolVersion <= 4)
                    WriteByte((byte)0x01);                                   // StartVDriver
            }                
        }
        catch(IOException e)
        {
            System.out.println("Send error while sending connexion parameters");
            fRetvalue = false;
        }
        finally
        {
            mutex.UnLock();        
        }
        return fRetvalue;
    }
    
    
    //Send the Optins required by the user as per the configuration parameterrs (Wallpaper, KeyboardMouse, ViewOnly, 
    // Return true on success, false otherwise
    public boolean sendOptions(boolean fWallpaper, boolean fKeyboardLock, boolean fViewOnly, boolean fHandlePointerPositions, boolean fSupressPhysicalScreen)
    {
    	// Updates the local pointer handling, enables input forwarding, then writes each option as
    	// an opcode followed by 0 or 1. Versions above 0 add pointer positions, and version 4 or
    	// higher adds hide physical screen. Returns false if a write fails.
    	boolean fRetvalue;
    	
    	int iRemoteControlWallpaper;
    	int iRemoteControlMouseKeyboardLocked;
    	int iRemoteControlViewOnly;
    	int iRemoteControlPointerPositions;
    	int iRemoteControlHidePhysicalScreen;
    	
    	fRetvalue							= true;
    	iRemoteControlWallpaper				= (fWallpaper ? 1 : 0);
    	iRemoteControlMouseKeyboardLocked	= (fKeyboardLock ? 1 : 0);
        iRemoteControlViewOnly 				= (fViewOnly ? 1 : 0);
        iRemoteControlPointerPositions		= (fHandlePointerPositions ? 1 : 0);
        iRemoteControlHidePhysicalScreen	= (fSupressPhysicalScreen ? 1 : 0);
        

        bitmapMutex.Lock();
        // Turning pointer positions off while the remote pointer is drawn: both pointers are
        // erased and only the local one is drawn back, so the remote pointer leaves the image and
        // the local one stays on top.
        if(this.fHandlePointerPositions == true && fHandlePointerPositions == false && fRemotePointerBackgroundValid)
        {
            boolean fBoundsEmpty			= true;
            Rectangle rectBounds			= new Rectangle();
            if(fLocalPointerBackgroundValid && DisplayPointer(false, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty))
                fBoundsEmpty = false;
            if(DisplayPointer(false, iRemotePointerLeft, iRemotePointerTop, RemotePointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty))
                fBoundsEmpty = false;
            if(fLocalPointerBackgroundValid && DisplayPointer(true, iLocalPointerLeft, iLocalPointerTop, LocalPointerBackgroundPictureBuffer, rectBounds, fBoundsEmpty))
                fBoundsEmpty = false;
            if(fBoundsEmpty == false)
                memImageSource.newPixels(rectBounds.x, rectBounds.y, rectBounds.width, rectBounds.height);
        }
        // Turning pointer positions on invalidates the remote background, whose contents are
        // stale, so the next update does not restore old pixels before the first draw has saved
        // fresh ones.
        if(this.fHandlePointerPositions == false && fHandlePointerPositions == true)
            fRemotePointerBackgroundValid = false;
        // The field changes inside the lock, so run and SendMouse never see it change in the
        // middle of a pointer redraw.
        this.fHandlePointerPositions = fHandlePointerPositions;
        bitmapMutex.UnLock();

        System.out.println("Connection.sendOptions(" + (fWallpaper ? "true " : "false ") + (fKeyboardLock ? "true " : "false ") + ")");
        System.out.println("Activation des événements souris clavier");
        // Activates the mouse and keyboard events
        sendEvtKeyboard = true;
        sendEvtMouse = true;
        try 
        {
            mutex.Lock();
            WriteByte(EvtWallpaper);
            WriteByte((byte)iRemoteControlWallpaper);
            WriteByte(EvtMouseKeyboardLock);
            WriteByte((byte)iRemoteControlMouseKeyboardLocked);
            WriteByte(VIEW_ONLY);
            WriteByte((byte)iRemoteControlViewOnly);
            if(m_iProtocolVersion > 0)
            {
                WriteByte(EvtGetPointerPositions);
                WriteByte((byte)iRemoteControlPointerPositions);
                if(m_iProtocolVersion >= 4)
                {
                    WriteByte(EvtSetHidePhysicalScreen);
                    WriteByte((byte)iRemoteControlHidePhysicalScreen);
                }                
            }
            fRetvalue = true;
        }
        catch (IOException e)
        {
            System.out.println("Erreur d'écriture des données de configuration !!!");
            fRetvalue = false;
        }
        finally
        {
            mutex.UnLock();
        }
        return fRetvalue;
    }
    
    //envoi un evenement souris au server
    public void SendWheelMouved(int  iZDelta)
    {
        // Wheel message: EvtMouseWheel, then the delta as a big-endian int; for example, -1 is
        // sent as 09 FF FF FF FF.
        try
        {
            mutex.Lock();
            WriteByte(EvtMouseWheel);
            WriteInt(iZDelta);
            System.out.println("iNotch = "+iZDelta);
        }
        catch (IOException ex)
        {
            System.err.println( ex.toString() );
        }
        finally
        {
            mutex.UnLock();
        }
    }
    
    ////////////////////////////////////
    //envoi un caractère au serveur englobe SendChar
    public void setCharToSend(short eventKeyUp_or_eventKeyDown , int sendCode, char sendChar)
    {
        // When the local OS name contains Windows, every key press is preceded by a caps-lock
        // synchronisation carrying the local lock state. The caps-lock key itself is never
        // forwarded, so the remote caps lock follows the local one only through these
        // synchronisation messages.
        if (
        	(eventKeyUp_or_eventKeyDown == EvtKeyDown) 
        		&& 
        	(System.getProperty("os.name").matches(".*Windows.*"))
           )
        {
            SynchroniseRemoteteKeyLockStatus(PRECISION_KEY_CAPS_LOCK,        							// Precision CAPS LOCK
            						Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK));  // JAVA CAPS LOCK
        }        
       
        if(sendCode != KeyEvent.VK_CAPS_LOCK)
            SendChar(eventKeyUp_or_eventKeyDown, sendCode, sendChar);
    }
    
    public void setMouseClickToSend(MouseEvent e, Dimension dimensionImage)
    {
        SendMouse(e, dimensionImage);
    }
   
    public long testCPUDelay()
    {
        // Times a million iterations of integer division and remainder on a small array and
        // returns the elapsed milliseconds; sendConnectionHeader puts the value in the version-0
        // header.
        long lBegin = 0;
        long lEnd = 0;
        lBegin = System.currentTimeMillis();
        int[] ar_Values = new int[100];
        for(int i = 0; i < 1000000; ++i)
        {
            ar_Values[0] = 0xFFFFFFFF;
            ar_Values[1] = 0x000000FF;
            float dQuotient = ar_Values[0] / ar_Values[1];
            ar_Values[0] = ar_Values[0] / ar_Values[1];
            ar_Values[3] = 0xFFFFFFFF;
            ar_Values[3] = ar_Values[0] % ar_Values[1];
        }
        lEnd = System.currentTimeMillis();  
        return (lEnd - lBegin);
    }
 
    private static byte[] transform(byte[] array, byte[] key)
    {
        // XORs each input byte with the key byte at the same index modulo the key length; for
        // example, with a 4-byte key, input byte 5 uses key byte 1. The result array always has 16
        // entries.
        byte[] T = new byte[16];
        for (int i = 0; i < array.length; i++)
        {
            byte K;
            K = key[i % key.length];
            T[i] = (byte)(array[i] ^ K);
        }
        return T;
    }
        
    public void SetScrollVisualisation(WrcScrollVisualisation scrollVisualisation )
    {
    	this.scrollVisualisation    = scrollVisualisation;
    }
    
    
    
    /**
     * Swing timer that listens to itself: it fires every iMilliSecondDelay ms on the event
     * dispatch thread, merges queued ticks into one (coalesce) and starts as soon as it is
     * constructed.
     */
    class TimerSendActivity extends Timer  implements ActionListener
    {
        public TimerSendActivity(int iMilliSecondDelay)
        {
            super(iMilliSecondDelay, null);
            addActionListener(this);          
            setCoalesce(true); 
            setRepeats(true);
            start();
        }
        
        @Override
        public void actionPerformed(ActionEvent e)
        {
            SendDataActivity();
        }
    } 
    
    //  ------------------------------------------------------------------------------------
    //  Data members
    //  ------------------------------------------------------------------------------------
	private Socket 			m_Socket            = null;

    /**
     * Plain streams over m_Socket, used whenever fIsSsl is false and always by SendHeader.
     */
    private DataOutputStream    m_DOS           = null;
    private DataInputStream     m_DIS           = null;
    /**
     * Streams of the SSL layer; they exist only for protocol version 2.
     */
    private DataOutputStream    m_SSLDOS        = null;
    private DataInputStream     m_SSLDIS        = null;

    /**
     * Picks the stream pair in Read and Write; only CheckUserAndPassword changes it, and it is
     * false otherwise.
     */
    private boolean             fIsSsl;

    private int                 m_iProtocolVersion;
    String                      m_sProfileInfo          = null;

    // Image decoder
    WrcTraitementImage          TraitImage              = null;
    Thread                      envoi                   = null;
            
    //images
    Image                       ImgIconOff              = null;
    Image                       ImgIconError            = null;
    Image                       ImgIconAltCtrlSupp      = null;
    Image                       ImgIconCtrlEsc          = null;
    Image                       ImgIconQuestion         = null;

    // Color table
    int[]                       Palette                 = null;
    
    //  The total size of the data part of the incomming screen message
    private int                 tailleData              = 0;    
    
    // Bitwise reader
    private BitDecompress       bitDecompress           = new BitDecompress();    
    
    // Screen format parameters    
    private byte                bBitsPerPixel;
    /**
     * The colour flag and per-channel bit counts come from the resolution message and drive
     * translateColor. bBitsPerPixel also sets the entry width for screen rectangles and for
     * encoding-3 pointers.
     */
    private boolean             fColor;    
    private int                 iBitsForRed;
    private int                 iBitsForGreen;
    private int                 iBitsForBlue;

    /**
     * Pointer geometry from the latest shape block. The background buffers are indexed with the
     * same width, so it must not change between a draw and the erase that undoes it.
     */
    private int                 iPointerHotSpotX;
    private int                 iPointerHotSpotY;
    private int                 iPointerWidth;
    private int                 iPointerHeight;
    /**
     * The remote pointer hot spot comes from the server, and the local pointer position from the
     * last mouse event, both in screen pixels.
     */
    private int                 iRemotePointerLeft;
    private int                 iRemotePointerTop;
    private int                 iLocalPointerLeft;
    private int                 iLocalPointerTop;
    /**
     * Pointer pixels and the two saved backgrounds, one per pointer; each has width * height
     * entries and all three are reallocated together.
     */
    private int[]               PointerPictureBuffer    = null;
    private boolean             fPointerIsAlpha;
    private int[]               RemotePointerBackgroundPictureBuffer    = null;
    private int[]               LocalPointerBackgroundPictureBuffer     = null;
    
    /**
     * Whether the remote pointer is drawn into the image. The two valid flags mark saved
     * backgrounds that hold pixels from a real draw and may be restored.
     */
    private boolean             fHandlePointerPositions         = false;
    private boolean             fRemotePointerBackgroundValid   = false;
    private boolean             fLocalPointerBackgroundValid    = false;
    private boolean             fSystemCursor                   = false;
    
    /**
     * Guards iArraySourcePixels, memImageSource and the pointer state between the listener thread
     * and the callers on the event thread.
     */
    private Mutex               bitmapMutex               = new Mutex();
    
    private boolean             fCustomCursorReceived     = false;
    
    int             sema            			= 0;
    int             MemKeyCode;
    int             MemKeyChar;
    short           coorX;
    short           coorY;
    short           Larg;
    short           Haut;
    /**
     * Remote screen width and height from the resolution message; mis_Larg is also the pixel
     * array's row stride.
     */
    short           mis_Larg;
    short           mis_Haut;
    
    Image           mis_img                 = null;
    short           DragMouseMemX;
    short           DragMouseMemY;
    /**
     * Last pointer position sent, clamped to the screen; it starts at (1,1).
     */
    short           newCoorMouseX           = 1;
    short           newCoorMouseY           = 1;
    static short    yOffset                 = 43;
    
    static short    xOffset                 = 0;
    
    private short   oldCoorMouseX           = 1;
    private short   oldCoorMouseY           = 1;
    private short   oldLargMouse            = 1;
    private short   oldHautMouse            = 1;
    private short   newLargMouse            = 1;
    private short   newHautMouse            = 1;
    private short   XMove                   = 0;
    private short   YMove                   = 0;
    private short   WidthMove               = 0;
    private short   HeightMove              = 0;
    private short   DragRectLarg;
    private short   DragRectHaut;
    private short   DragMousedx;
    private short   DragMousedy;
    
    
    // image data buffer
    byte[]          BufferData              = null;    
    byte            Idc_Cursor              = 0;    
    byte            OldIdc_Cursor           = 0;
    byte            TypeResize              = 0;
    byte            TypeResizeLTCorner      = 0;
    byte            TypeResizeMTCorner      = 1;
    byte            TypeResizeRTCorner      = 2;
    byte            TypeResizeRMCorner      = 3;
    byte            TypeResizeRBCorner      = 4;
    byte            TypeResizeMBCorner      = 5;
    byte            TypeResizeLBCorner      = 6;
    byte            TypeResizeLMCorner      = 7;
    byte            TypeMoveWindow          = 8;
    /**
     * Move state: 0 none, 1 resize started by the server, 2 window move or drag in progress;
     * mouseDragged repaints while it is 2.
     */
    byte            TypeMoveBegin           = 0;
    /**
     * Next expected byte of the 0..99 resynchronisation sequence.
     */
    byte            b_desynchronise;
    
    static private final String STR_THREAD_LISTEN_SERVER_MESSAGE   = new String("Thread_listen_server_message");

    
    // Constants relative to the remote protocol
    
    // Client Pc ---> RemoteControl
    byte EvtMouseClick                      = 0x01;
    byte EvtMouseMove                       = 0x02;
    /**
     * Move and drag share code 0x02, so the server receives both as the same message.
     */
    byte EvtMouseDrag                  		= 0x02;
    byte EvtMouseLDwn                       = 0x03;
    byte EvtMouseLUp                        = 0x04;
    byte EvtMouseRDwn                       = 0x05;
    byte EvtMouseRUp                        = 0x06;
    byte EvtMouseMDwn                       = 0x07;
    byte EvtMouseMUp                        = 0x08;
    byte EvtMouseWheel                      = 0x09;
    byte EvtKeyDown                         = 0x0C;
    byte EvtKeyUp                           = 0x0D;
    byte EvtGetPointerPositions             = 0x0E;
    byte EvtBibitCount                      = 0x0F;
    byte SYNCRO_KEY_LOCK                    = 0x10;
    byte EvtWallpaper                       = 0x11;
    byte EvtConnectValid                    = 0x12;
    byte EvtMouseKeyboardLock               = 0x14;
    byte VIEW_ONLY                          = 0x15;
    byte EvtSetHidePhysicalScreen           = 0x1B;

    
    // Client Pc ---> RemoteControl
    boolean Reconnect                       = false;
    boolean newMethod                       = true;
    /**
     * Gates for outgoing key and mouse messages; SendConnectionOptions or sendOptions switch them
     * on, and End switches them off.
     */
    boolean sendEvtKeyboard                 = false;
    boolean sendEvtMouse                    = false;
    boolean visualisation                   = false;
    boolean varGo                           = false;
    boolean extendedCharActif               = false;
    boolean extendedCharSend                = false;
    boolean envoiWrongExtendedChar          = false;
    boolean sendLater                       = false;
   
    boolean fShiftDown                      = false;
    boolean usePipe                         = false;
    boolean                        m_fBoitePasswordRequiredActive             = false;
    boolean					  MouseKeyboardLock                        = true;    //Flag indicating the status of the MouseLock
    short    WallPaperButtonState;
    short    KeyboardButtonState;
    
    // The following flags indicates whether some key is down when 
    // focus switch 
    boolean fALT_down                       = false;
    boolean fCTRL_down                      = false;
    boolean fSHIFT_down                     = false;
    
    short           OldTypeEvt              = 0;
  
   
}

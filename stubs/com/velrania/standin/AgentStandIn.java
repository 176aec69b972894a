/*
 * Part of the plain stand-in for the management server (see ManagementServer): the agent of the one
 * device it answers for (its state and actions are in AgentActions), reached the way utils/AgentXmlProxy
 * and socket/ reach an agent. It listens on the address and port AgentActions gives it and takes one
 * request per connection: an XML-RPC call (POST /RPC2), answered by AgentActions; a file the console
 * gets or puts (GET or PUT /ALIAS/NAME) in the folder AgentActions maps the alias to. After the answer
 * to the tunnel opening, the connection carries a tunnel in the form socket/Tunnel and TunneledSocket
 * read: each tunneled socket is one TCP connection to the port asked, on this listener's address, and
 * no deflate. After the answer to the remote control connection, it carries one plain screen in the
 * form remotecontrol/WrcConnection reads for protocol version 3, until the console ends the session.
 * It commands nothing.
 */
package com.velrania.standin;

import com.velrania.console.socket.Tunnel;
import com.velrania.console.utils.Handler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AgentStandIn
{
	private final ServerSocket server;
	private final AgentActions agent;

	public AgentStandIn(InetAddress address, int iPort, AgentActions agent) throws IOException
	{
		this.agent = agent;
		server = new ServerSocket(iPort, 50, address);
		Daemon(this::Accept);
	}

	public int GetPort()
	{
		return server.getLocalPort();
	}

	private static void Daemon(Runnable runnable)
	{
		Thread thread = new Thread(runnable, "agent stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	private void Accept()
	{
		while (!server.isClosed())
		{
			try
			{
				Socket socket = server.accept();
				Daemon(() -> Serve(socket));
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	//-----------------------------------------------------------------------
	// HTTP: read byte by byte, so nothing past the request is taken from a connection that goes on
	// as a tunnel or a remote control session.
	//-----------------------------------------------------------------------

	private static String ReadLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read())
		{
			if (c < 0)
				throw new IOException("end of stream in an HTTP header");
			if (c != '\r')
				line.write(c);
		}
		return line.toString(StandardCharsets.UTF_8);
	}

	private static void Answer(OutputStream out, int iStatus, byte[] body) throws IOException
	{
		out.write(("HTTP/1.1 " + iStatus + (iStatus == 200 ? " OK" : " Not Found") + "\r\nContent-Type: text/xml\r\nContent-Length: "
			+ body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(body);
		out.flush();
	}

	private void Serve(Socket socket)
	{
		try
		{
			InputStream in = socket.getInputStream();
			OutputStream out = new BufferedOutputStream(socket.getOutputStream());
			String[] request = ReadLine(in).split(" ");
			long lLength = 0;
			for (String line = ReadLine(in); !line.isEmpty(); line = ReadLine(in))
				if (line.toLowerCase().startsWith("content-length:"))
					lLength = Long.parseLong(line.substring(15).trim());
			if (request[0].equals("POST"))
			{
				byte[] body = new byte[(int) lLength];
				new DataInputStream(in).readFully(body);
				XmlRpc.Call call = XmlRpc.ReadCall(body);
				boolean fTunnel = call.strAction.equals(Handler.AGTMOD_ACTNAME_HTTPPROTOCOLHANDLER_OPENUNAUTHENTICATEDTUNNEL);
				Hashtable result = fTunnel ? TunnelAnswer() : agent.Perform(call.strAction, call.hashParams);
				Answer(out, 200, XmlRpc.WriteResponse(result).getBytes(StandardCharsets.UTF_8));
				if (fTunnel)
				{
					System.err.println("agent stand-in: tunnel open from " + socket.getRemoteSocketAddress());
					new TunnelEnd(socket).Run();
				}
				else if (call.strAction.equals(Handler.AGTMOD_ACTNAME_REMOTECONTROL_CONNECT) && result.get("ErrorCode").equals(0))
					Screen(socket);
			}
			else
			{
				String strPath = URLDecoder.decode(request[1].replace("+", "%2B"), StandardCharsets.UTF_8);
				int iSlash = strPath.indexOf('/', 1);
				File file = iSlash < 0 ? null : agent.Resolve(strPath.substring(1, iSlash), strPath.substring(iSlash + 1));
				if (request[0].equals("GET") && file != null && file.isFile())
				{
					out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
					try (FileInputStream data = new FileInputStream(file))
					{
						data.transferTo(out);
					}
					out.flush();
				}
				else if (request[0].equals("PUT") && file != null)
				{
					try (FileOutputStream data = new FileOutputStream(file))
					{
						byte[] buffer = new byte[65536];
						for (long lLeft = lLength; lLeft > 0; )
						{
							int n = in.read(buffer, 0, (int) Math.min(buffer.length, lLeft));
							if (n < 0)
								throw new IOException("end of stream in a PUT body");
							data.write(buffer, 0, n);
							lLeft -= n;
						}
					}
					Answer(out, 200, new byte[0]);
				}
				else
					Answer(out, 404, new byte[0]);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try { socket.close(); } catch (IOException ignore) {}
		}
	}

	//-----------------------------------------------------------------------
	// Tunnel: packets of a code byte, the socket id and the data size (ints, big-endian), then the
	// data. The console's connect carries its reception capacity and the port; the answer carries
	// the id to use here and the capacity the console may send. Data sent to the console stays within
	// the capacity it gives; each data packet received gives back its size at once.
	//-----------------------------------------------------------------------

	/** The health check answer: health checks from the console at most every 15 s, no deflate. */
	private static Hashtable TunnelAnswer()
	{
		Hashtable result = ManagementServer.Ok(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELTIMEOUT, 30000);
		result.put(Handler.AGTMOD_ATTRNAME_HTTPPROTO_TUNNELDEFLATEACKNOWLEDGE, false);
		return result;
	}

	private static byte[] Ints(int... values)
	{
		byte[] bytes = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++)
			for (int b = 0; b < 4; b++)
				bytes[i * 4 + b] = (byte) (values[i] >> (24 - 8 * b));
		return bytes;
	}

	private static int Int(byte[] bytes, int iOffset)
	{
		return (bytes[iOffset] & 0xFF) << 24 | (bytes[iOffset + 1] & 0xFF) << 16 | (bytes[iOffset + 2] & 0xFF) << 8 | (bytes[iOffset + 3] & 0xFF);
	}

	private class TunnelEnd
	{
		private final Socket socket;
		private final DataOutputStream out;
		private final Map<Integer, Channel> mapChannels = new ConcurrentHashMap<Integer, Channel>();
		private volatile boolean fOpen = true;

		TunnelEnd(Socket socket) throws IOException
		{
			this.socket = socket;
			out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		}

		synchronized void Send(byte bCode, int iId, byte[] data, int iOffset, int iLength)
		{
			try
			{
				out.writeByte(bCode);
				out.writeInt(iId);
				out.writeInt(iLength);
				if (iLength > 0)
					out.write(data, iOffset, iLength);
				out.flush();
			}
			catch (IOException e)
			{
				fOpen = false;
			}
		}

		void Run() throws IOException
		{
			// The console closes a tunnel that stays silent for 30 s.
			Daemon(() -> {
				while (fOpen)
				{
					try { Thread.sleep(10000); } catch (InterruptedException e) { return; }
					Send(Tunnel.codeHealthCheck, 0, null, 0, 0);
				}
			});
			DataInputStream in = new DataInputStream(socket.getInputStream());
			try
			{
				while (fOpen)
				{
					byte bCode = in.readByte();
					int iId = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					Channel channel = mapChannels.get(iId);
					if (bCode == Tunnel.codeConnect)
						Open(iId, Int(data, 0), Int(data, 4));
					else if (channel == null)
						continue;
					else if (bCode == Tunnel.codeData)
					{
						channel.socket.getOutputStream().write(data);
						Send(Tunnel.codeReceiveAcknowledge, iId, Ints(data.length), 0, 4);
					}
					else if (bCode == Tunnel.codeReceiveAcknowledge)
						channel.AddCapacity(Int(data, 0));
					else if (bCode == Tunnel.codeClose)
					{
						mapChannels.remove(iId);
						channel.Close();
					}
				}
			}
			catch (EOFException e)
			{
				// the console closed the tunnel
			}
			finally
			{
				fOpen = false;
				for (Channel channel : mapChannels.values())
					channel.Close();
			}
		}

		/** The id here is the console's own id for the socket. */
		private void Open(int iId, int iCapacity, int iPort)
		{
			try
			{
				Channel channel = new Channel(iId, new Socket(socket.getLocalAddress(), iPort), iCapacity);
				mapChannels.put(iId, channel);
				Send(Tunnel.codeConnectAcknowledge, iId, Ints(iId, 1 << 20), 0, 8);
				Daemon(channel::Pump);
			}
			catch (IOException e)
			{
				Send(Tunnel.codeClose, iId, null, 0, 0);
			}
		}

		private class Channel
		{
			final int iId;
			final Socket socket;
			private int iCapacity;
			private boolean fClosed;

			Channel(int iId, Socket socket, int iCapacity)
			{
				this.iId = iId;
				this.socket = socket;
				this.iCapacity = iCapacity;
			}

			synchronized void AddCapacity(int iMore)
			{
				iCapacity += iMore;
				notifyAll();
			}

			synchronized int Take(int iWanted) throws InterruptedException
			{
				while (iCapacity == 0 && !fClosed)
					wait();
				int iTaken = Math.min(iWanted, iCapacity);
				iCapacity -= iTaken;
				return iTaken;
			}

			synchronized void Close()
			{
				fClosed = true;
				notifyAll();
				try { socket.close(); } catch (IOException ignore) {}
			}

			/** What the local connection sends goes to the console, in the capacity it gives. */
			void Pump()
			{
				byte[] buffer = new byte[4096];
				try
				{
					InputStream in = socket.getInputStream();
					for (int n = in.read(buffer); n > 0; n = in.read(buffer))
						for (int iSent = 0; iSent < n; )
						{
							int iTaken = Take(n - iSent);
							if (fClosed)
								return;
							Send(Tunnel.codeData, iId, buffer, iSent, iTaken);
							iSent += iTaken;
						}
				}
				catch (Exception e)
				{
					// closed by the console
				}
				if (mapChannels.remove(iId) != null)
					Send(Tunnel.codeClose, iId, null, 0, 0);
				Close();
			}
		}
	}

	//-----------------------------------------------------------------------
	// Remote control, protocol version 3: the console sends its four option bytes; the screen goes
	// as a resolution message (23: width, height, 24 bits per pixel, colour) and one update (27:
	// size, no flags, then one rectangle: left, top, width, height, data size, and runs of equal
	// pixels, a byte 0x80 + count then the 24-bit pixel). The console's events are read and let go
	// by their sizes; its end code (0x99) is answered with 153.
	//-----------------------------------------------------------------------

	private static final int SCREEN_WIDTH = 640;
	private static final int SCREEN_HEIGHT = 480;

	private void Screen(Socket socket) throws IOException
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		in.readFully(new byte[4]);

		BufferedImage image = new BufferedImage(SCREEN_WIDTH, SCREEN_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(new Color(0x3A6EA5));
		graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		graphics.setColor(Color.LIGHT_GRAY);
		graphics.fillRect(0, SCREEN_HEIGHT - 30, SCREEN_WIDTH, 30);
		graphics.setColor(Color.WHITE);
		graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
		graphics.drawString(agent.GetDeviceName(), 20, 40);
		graphics.dispose();

		ByteArrayOutputStream runs = new ByteArrayOutputStream();
		int[] pixels = image.getRGB(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, null, 0, SCREEN_WIDTH);
		for (int i = 0; i < pixels.length; )
		{
			int iCount = 1;
			while (iCount < 127 && i + iCount < pixels.length && pixels[i + iCount] == pixels[i])
				iCount++;
			runs.write(0x80 | iCount);
			runs.write(pixels[i] >> 16);
			runs.write(pixels[i] >> 8);
			runs.write(pixels[i]);
			i += iCount;
		}

		out.writeByte(23);
		out.writeInt(SCREEN_WIDTH);
		out.writeInt(SCREEN_HEIGHT);
		out.writeByte(24);
		out.writeByte(0);
		out.writeByte(27);
		out.writeInt(12 + runs.size());
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(SCREEN_WIDTH);
		out.writeShort(SCREEN_HEIGHT);
		out.writeInt(runs.size());
		runs.writeTo(out);
		out.flush();

		for (int iCode = in.read(); iCode >= 0; iCode = in.read())
		{
			if (iCode == 0x99)
			{
				out.writeByte(153);
				out.flush();
				return;
			}
			if (iCode == 0x2E)
			{
				byte[] size = new byte[10];
				in.readFully(size);
				in.skipNBytes(Integer.parseInt(new String(size, StandardCharsets.US_ASCII)));
			}
			else if (iCode >= 0x01 && iCode <= 0x09)
				in.skipNBytes(4);
			else if (iCode == 0x0C || iCode == 0x0D || iCode == 0x0F)
				in.skipNBytes(3);
			else if (iCode == 0x10)
				in.skipNBytes(2);
			else if (iCode == 0x0E || iCode == 0x11 || iCode == 0x14 || iCode == 0x15 || iCode == 0x1B || iCode == 0x32)
				in.skipNBytes(1);
		}
	}
}

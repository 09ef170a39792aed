/*
 * Runs one client connection to a server. connect starts a LoadTask thread with the host and port,
 * and packets passed to send go through the static sink into outQueue. writePacket sends each
 * packet as a kind byte, a two-byte length and the payload, and readPacket reads a four-byte
 * length and that many payload bytes into a PacketBuffer. Once encrypted is set, both directions
 * XOR bytes with cipherKey, so both ends must handle bytes in the order they were sent.
 * resetConnection clears the key and closes the streams.
 */
package game11;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements Callback
{
	/**
	 * Created by initialize when the class loads and dropped by clears; getInstance returns null
	 * between clears and the next initialize.
	 */
	private static Connection2 instance;
	
	private DataOutputStream output;
	
	public DataInputStream input;
	
	/**
	 * This is where send delivers packets, and it is set through setSink; send throws
	 * NullPointerException while it is null.
	 */
	public static Callback sink;
	
	private SocketClient session;
	
	public boolean connected;
	
	public boolean connecting;
	
	private final PacketQueue outQueue = new PacketQueue(this);
	
	private Thread connectThread;
	
	public Thread readerThread;
	
	private int bytesSent;
	
	public int bytesRead;
	
	boolean encrypted;
	
	public byte cipherKey[] = null;
	
	private byte readKeyIndex;
	
	private byte writeKeyIndex;
	
	long lastActivity;
	
	public static boolean loaded;
	
	public static int sequence;
	
	public static void initialize()
	{
		Connection2.instance = new Connection2();		
		
		new ObjectList();
		Connection2.sequence = 0;
	}
	
	public static Connection2 getInstance()
	{
		return Connection2.instance;
	}
	
	public static void setSink(Callback callback)
	{
		Connection2.sink = callback;
	}
	
	/**
	 * Does nothing while a connection is open or being opened. Otherwise it drops packets still
	 * queued and clears encryption and the session before the LoadTask thread starts, so the new
	 * connection begins with plain traffic.
	 */
	public final void connect(String host, int port)
	{
		if (this.connected || this.connecting)
			return;
		
		if (this.outQueue.items != null)
			this.outQueue.items.removeAllElements();
		
		this.encrypted = false;
		
		this.session = null;
		
		Runnable task = new LoadTask(this, host, port);
		this.connectThread = new Thread(task);
		System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
		this.connectThread.start();
		
		if (MapRegion.pathMode == 3)
			GameScene.localPlayer.setVisible(true);
	}
	
	public static void send(PacketBuffer packet)
	{
		Connection2.sink.setListener(packet);
	}
	
	public final void setListener(PacketBuffer packet)
	{
		this.outQueue.items.addElement(packet);	
	}
	
	/**
	 * Synchronized so two writers cannot interleave bytes or advance writeKeyIndex out of order.
	 * The kind, the length high byte, the length low byte and then the payload are encrypted in
	 * that order, matching the key positions.
	 */
	private synchronized void writePacket(PacketBuffer packet)
	{
		byte payload[] = packet.toByteArray();
		
		try 
		{
			if (this.encrypted)
			{
				byte value = this.encrypt(packet.kind);
				
				this.output.writeByte(value);
			} 
			else
				this.output.writeByte(packet.kind);
			
			if (payload != null)
			{
				int size = payload.length;
				
				if (this.encrypted)
				{
					byte high = this.encrypt((byte)(size >> 8));
					
					this.output.writeByte(high);
					
					byte low = this.encrypt((byte) size);
					
					this.output.writeByte(low);
				} 
				else
					this.output.writeShort(size);
				
				if (this.encrypted)
					for(int i = 0 ; i < payload.length ; i++)
						payload[i] = this.encrypt(payload[i]);
				
				this.output.write(payload);
				this.bytesSent += 5 + payload.length;
			}
			else
			{
				this.output.writeShort(0);
				this.bytesSent += 5;
			}
			this.output.flush();
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	// XOR with the rolling key stream; reading and writing keep separate positions
	private byte decrypt(byte b)
	{
		byte temp = (byte)(this.cipherKey[this.readKeyIndex++] & 0xff ^ b & 0xff);
		
		if (this.readKeyIndex >= this.cipherKey.length) 
			this.readKeyIndex %= this.cipherKey.length;
		
		return temp;
	}
	
	private byte encrypt(byte b) 
	{
		byte temp = (byte)(this.cipherKey[this.writeKeyIndex++] & 0xff ^ b & 0xff);
		
		if (this.writeKeyIndex >= this.cipherKey.length) 
			this.writeKeyIndex %= this.cipherKey.length;
		
		return temp;
	}
	
	public final void stop()
	{
		this.resetConnection();
	}
	
	/**
	 * Key positions return to 0 along with the key, so a new key starts from its first byte in
	 * both directions.
	 */
	private void resetConnection()
	{
		this.cipherKey = null;
		this.readKeyIndex = 0;
		this.writeKeyIndex = 0;
		try
		{
			this.connected = false;
			this.connecting = false;
			
			if (this.session != null)
			{
				this.session.close3();
				this.session = null;
			}
			if (this.output != null)
			{
				this.output.close();
				this.output = null;
			}
			if (this.input != null)
			{
				this.input.close();
				this.input = null;
			}
			
			this.readerThread = null;
			
			if (this.connectThread != null && this.connectThread.isAlive())
			{
				this.connectThread.interrupt();
				this.connectThread = null;
			}
			
			System.gc();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * These static accessors give other classes in the package access to the private state and
	 * methods of a given connection.
	 */
	static SocketClient getSession(Connection2 connection) 
	{
		return connection.session;
	}
	
	static void setSession(Connection2 connection, SocketClient session) 
	{
		connection.session = session;
	}
	
	static void setOutput(Connection2 connection, DataOutputStream output) 
	{
		connection.output = output;
	}
	
	static PacketQueue getOutQueue(Connection2 connection) 
	{
		return connection.outQueue;
	}
	
	static void sendPacket(Connection2 connection, PacketBuffer packet) 
	{
		connection.writePacket(packet);
	}
	
	static void reset(Connection2 connection)
	{
		connection.resetConnection();
	}
	
	static byte decryptWith(Connection2 connection, byte b)
	{
		return connection.decrypt(b);
	}
	
	static PacketBuffer readPacket(Connection2 connection, byte kind)
			throws IOException
	{
		// 4-byte big-endian length, always passed through the key stream
		int size = connection.decrypt(connection.input.readByte());
		
		size = size & 0xff;
		size <<= 8;
		size |= connection.decrypt(connection.input.readByte()) & 0xff;
		size <<= 8;
		size |= connection.decrypt(connection.input.readByte()) & 0xff;
		size <<= 8;
		size |= connection.decrypt(connection.input.readByte()) & 0xff;
		
		if (size < 0)
			throw new IOException("invalid packet length: " + size);
		
		// the buffer grows with the data that actually arrives
		byte payload[] = new byte[Math.min(size, 4096)];
		
		int temp = 0;
		int offset = 0;
		
		// When read returns -1 the loop ends early, and the offset check below then throws
		// EOFException.
		while (temp != -1 && offset < size)
		{
			if (offset == payload.length)
			{
				// The buffer doubles until it passes half of size and then jumps to size: with
				// size 10000 it goes 4096, 8192, 10000.
				int grown = payload.length > size / 2 ? size : payload.length * 2;
				byte larger[] = new byte[grown];
				System.arraycopy(payload, 0, larger, 0, offset);
				payload = larger;
			}
			
			temp = connection.input.read(payload, offset, payload.length - offset);
			
			if (temp > 0)
			{
				offset += temp;
				
				// offset equals temp only on the first chunk, which also counts 5 bytes, matching
				// the 5 that writePacket adds per packet.
				connection.bytesRead += offset == temp ? temp + 5 : temp;
				
				int totalBandwidth = instance.bytesRead + instance.bytesSent;
				
				new StringBuffer(String.valueOf(totalBandwidth / 1024)).append(".").append(totalBandwidth % 1024 / 102).append("Kb");							
			}
		}
		
		if (offset < size)
			throw new EOFException();
		
		// Payload bytes are decrypted only after the whole packet has arrived, continuing from the
		// key position left after the length.
		if (connection.encrypted)
			for(int i = 0 ; i < payload.length ; i++)
				payload[i] = connection.decrypt(payload[i]);		
		
		return new PacketBuffer(kind, payload);
	}
	
	public static void clears()
	{
		Connection2.instance = null;
		Connection2.sink = null;
		Connection2.loaded = false;
		Connection2.sequence = 0;
	}
	
	/**
	 * Loading the class runs cinitclone, which calls initialize, so an instance exists from first
	 * use.
	 */
	static 
	{
		Static.regClass(20);
		
		Connection2.cinitclone();
	}
	
	public static void cinitclone()
	{
		IntList.add(105);
		
		Connection2.initialize();
	}
}

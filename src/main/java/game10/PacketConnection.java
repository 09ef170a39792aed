package game10;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/*
 * Socket connection for game packets.
 *
 * Encryption: if a cipher key is present, every written byte (type,
 * length, and payload) is XOR'd with successive key bytes, and every
 * read byte is XOR'd the same way. Separate write and read positions
 * are maintained so both directions use the same key independently.
 * The key wraps around via modulo when exhausted.
 *
 * Outgoing wire format:
 *   [1 byte: packet type] [2 byte: payload length] [N bytes: payload]
 * Incoming payloads are prefixed by a 4 byte length.
 */
public final class PacketConnection implements Controllable
{
	// --- Static / global state ---
	private static PacketConnection instance;
	public static PacketConnection getInstance() { return instance; }
	
	/** External packet sink. */
	public static Controllable sink;
	
	/** Send a packet through the sink. */
	public static void send(Packet pkt) { sink.handle(pkt); }

	/** Set the packet sink. */
	public static void setSink(Controllable s) { sink = s; }
	
	public static boolean ready;
	public static int loadProgress;

	// --- Instance fields ---

	private SocketHandle handler;

	/** I/O streams over the socket. */
	private DataOutputStream output;
	public DataInputStream input;

 	/**
 	 * XOR cipher key. When present, all read/write bytes are
 	 * XOR'd with successive key values.
 	 */
	public byte[] cipherKey = null;

	/** Positions for the write and read key pointers. */
	private byte writeKeyPos; private byte readKeyPos;

	/** Outbound packet queue. */
	private final PacketQueue queue = new PacketQueue(this);

	long timestamp;

	public boolean connecting;

	public boolean connected;
	
	/** Whether key-based encryption is active. */
	boolean encrypted;
	
	/** Background thread that performs the connect. */
	private Thread connectThread;

	public Thread reader;

	/** Running totals for bytes written/read. */
	private int bytesWritten;
	public int bytesRead;

    /**
     * Starts a background thread that connects to the given
     * host and port.
     * 
     * @param host Server hostname or IP address
     * @param port Server port number
     */
    public final void connect(String host, int port)
    {
    	if (!connecting && !connected)
    	{		
    		// Clear any packets from a previous session.
    		PacketQueue q;
   			if ((q = queue).packets != null) { q.packets.removeAllElements(); }
    		
    		encrypted = false;
    		handler = null;
    		connectThread = new Thread(new StartupWorker(this, host, port));
    		System.out.println("connect " + host + ":" + port);
    		connectThread.start();
    		
    		if (MapRegion.pathMode == 3) GameScene.scene.setWaiting(true);
    	}
    }

    /**
     * Queues a packet for sending.
     */
    public final void handle(Packet packet)
    {
    	queue.packets.addElement(packet);
    }
    
    /**
     * Writes a packet directly to the output stream, applying XOR
     * cipher encryption if active.
     */
    private synchronized void writePacket(Packet pkt)
    {
    	byte[] data = pkt.getBytes();
        try
        {
        	byte encryptedByte_2;
        	if (encrypted)
        	{
        		encryptedByte_2 = encryptByte((byte)pkt.type);
            	output.writeByte(encryptedByte_2);  //type 1 bytes
        	}
        	else output.writeByte(pkt.type);
        	if (data != null)
    		{
        		int len = data.length;
            	if (encrypted)
            	{
            		byte encryptedByte_0 = encryptByte((byte)(len >> 8));
            		output.writeByte(encryptedByte_0);  //length 2 bytes
            		byte encryptedByte_1 = encryptByte((byte)len);
                	output.writeByte(encryptedByte_1);
            	}
            	else output.writeShort(len);
        		if (encrypted)
            	{
        			for (int i = 0; i < data.length; i++) data[i] = encryptByte(data[i]);
            	}
        		output.write(data);
        		
        		bytesWritten += (3 + data.length);
        	}
        	else
        	{
        		if (encrypted)
        		{
        			output.writeByte(encryptByte((byte)0));
        			output.writeByte(encryptByte((byte)0));
        		}
        		else output.writeShort(0);
        		bytesWritten += 3;
        	}
        	output.flush();  //send
        }
        catch (IOException exception) {
		exception.printStackTrace();
	}
    }
    
    /**
     * Decrypts one byte with the current read key position.
     */
    private byte decryptByte(byte value) {
		byte result = (byte)((value & 255) ^ cipherKey[readKeyPos++] & 255);
		if (readKeyPos >= cipherKey.length)
		    readKeyPos = (byte)(readKeyPos % cipherKey.length);
		return result;
    }
    
    /**
     * Encrypts one byte with the current write key position.
     */
    private byte encryptByte(byte value) {
    	byte result = (byte)((value & 255) ^ cipherKey[writeKeyPos++] & 255);
		if (writeKeyPos >= cipherKey.length)
		    writeKeyPos = (byte)(writeKeyPos % cipherKey.length);
		return result;
    }
    
    /**
     * Tears down the socket connection: clears the key, closes the
     * handler and streams, and interrupts the connect thread if
     * it's still running.
     */
    public final void stop()
    {
    	closeStreams();
    }

    private void closeStreams()
    {
    	cipherKey = null;
    	readKeyPos = 0;
    	writeKeyPos = 0;
    	try
    	{
    		connecting = false;
    		connected = false;
    		if (handler != null) {
				handler.close2();
				handler = null;
			}
    		if (output != null)  {
    			output.close();
    			this.output = null;
			}
    		if (input != null) {
				input.close();
				this.input = null;
			}
    		reader = null;
    		if (connectThread != null && connectThread.isAlive()) {
				connectThread.interrupt();
				connectThread = null;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    static SocketHandle getHandler(PacketConnection conn) {
		return conn.handler;
	}

    static void setHandler(PacketConnection conn, SocketHandle h) {
		conn.handler = h;
	}

    static void setOutput(PacketConnection conn, DataOutputStream o) {
		conn.output = o;
	}

    static PacketQueue getQueue(PacketConnection conn) {
		return conn.queue;
	}

    static void writePacket(PacketConnection conn, Packet pkt) {
		conn.writePacket(pkt);
	}

    static void closeConnection(PacketConnection conn) {
		conn.closeStreams();
	}

    static byte decryptByte(PacketConnection conn, byte value) {
		return conn.decryptByte(value);
	}

    /**
     * Reads a single packet payload from the socket. Expects the four
     * length bytes to be the next thing on the stream. Reads exactly
     * 'length' payload bytes using repeated reads.
     * 
     * @param type The already-read packet type byte
     * @return A new Packet with the payload bytes
     */
    static Packet readPacket(PacketConnection conn, byte type) throws IOException
    {
    	PacketConnection conn2 = conn;
    	int length = ((conn.decryptByte(conn.input.readByte()) & 255) << 24)
    				   + ((conn.decryptByte(conn.input.readByte()) & 255) << 16)
    				   + ((conn.decryptByte(conn.input.readByte()) & 255) << 8)
    				  +  (conn.decryptByte(conn.input.readByte()) & 255);
    	if (length < 0)
    	{
    		throw new IOException("Invalid packet length: " + length);
    	}
    	byte[] buf = new byte[length];
    	int bytesRead = 0; int read = 0;
    	
    	// Keep reading in chunks until we have the full payload.
    	while (read != -1 && bytesRead < buf.length)
    	{
    		read = conn.input.read(buf, bytesRead, buf.length - bytesRead);
    		if (read > 0)
    		{
    			bytesRead += read;
    			conn2.bytesRead += read + (bytesRead == read ? 5 : 0);
  			
    			int size = instance.bytesRead + instance.bytesWritten;
    			new StringBuffer(String.valueOf(size / 1024)).append(".").append(size % 1024 / 102).append("Kb");
    		}
    	}
    	if (bytesRead < buf.length)
    	{
    		throw new EOFException("Stream ended after " + bytesRead + " of " + length + " bytes");
    	}
    	if (conn2.encrypted)
    	{
    		for (int i = 0; i < buf.length; i++)
    		{
    			buf[i] = conn2.decryptByte(buf[i]);
    		}
    	}

    	return new Packet(type, buf);
    }
    
    public static void initStaticState()
    {
		LoadTracker.mark(105);
		initialize();
	}
    
    public static void clears() {
		instance = null;
		sink = null;
		ready = false;
		loadProgress = 0;
	}

    public static void initialize() {
		instance = new PacketConnection();
		new ConnectionSetup();
		loadProgress = 0;
	}
    
    static {
		Static.regClass(20);
		initStaticState();
 		}
}

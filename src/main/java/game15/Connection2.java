/*
 * Keeps one shared game connection that frames packets over a socket stream, optionally
 * XOR-encrypting them. A static initializer creates the shared instance, and connect starts a
 * LoaderTask thread that is handed this object. Outgoing packets go through send to the registered
 * handler; when that handler is a Connection2, onEvent puts them in its PacketQueue. writePacket
 * sends a type byte, a two-byte length and the payload. readPacket takes a type byte that has
 * already been read, then reads a four-byte length and the payload. reset clears the key, flags,
 * streams and thread, so a later connect starts fresh.
 */
package game15;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Connection2 implements EventListener  {
	/**
	 * The single shared connection: initialize replaces it and clears sets it to null.
	 */
	private static Connection2 instance;
	private DataOutputStream output;
	public  DataInputStream input;
	/**
	 * Gets every packet given to send; set it with setHandler before the first send.
	 */
	public static EventListener handler;
	private SocketClient pipe;
	public boolean connected;
	public boolean reconnecting;
	private final PacketQueue queue = new PacketQueue(this);
	private Thread thread;
	public Thread readerThread;
	private int bytesSent;
	public int bytesReceived;
	/**
	 * When set, every header and payload byte is XORed with cipherKey, in both directions.
	 */
	boolean encrypted;
	public byte[] cipherKey=null;
	/**
	 * The read and write indices into cipherKey are kept apart, so each direction keeps its own
	 * position in the key.
	 */
	private byte decodeIndex;
	private byte encodeIndex;
	long lastActivity;

	
	public static boolean initialized;
	public static int sequence;

	static {
		// Runs once when the class loads, so getInstance already returns a connection before
		// anyone calls initialize.
		Static.regClass(20);
		cinitclone();
	}
	
	/**
	 * Creates a new instance and discards the old one, including its queue and key, and sets
	 * sequence back to zero.
	 */
	public static void initialize() {
		instance = new Connection2();
		new ObjectList();
		sequence = 0;
	}

	public static void cinitclone() {
			IntList.add(105);
			initialize();
	}

	public static Connection2 getInstance() {
		return instance;
	}

	public static void setHandler(EventListener listener) {
		handler = listener;
	}
	
	/**
	 * Does nothing while a connection is open or being re-established, so repeated calls cannot
	 * start a second loader thread.
	 */
	public final void connect(String host, int port) {
	    if (!connected && !reconnecting) {
	    	// Packets queued for an earlier connection are dropped and never reach the new socket.
	    	if (queue.packets != null) queue.packets.removeAllElements();
			encrypted=false;
			pipe = null;
			// The connection is opened on its own thread, so this method returns before the socket
			// exists.
			thread=new Thread(new LoaderTask(this,host,  port));
			System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
			thread.start();
			if (TileMap.worldState == 3)  GameScreen3.localPlayer.setFollowCamera(true);
		}
	}

	/**
	 * Throws NullPointerException if setHandler was never called.
	 */
	public static void send(final Packet packet) {
		handler.onEvent(packet);
	}

	public final void onEvent(final Packet packet) {
		queue.packets.addElement(packet);
	}

	/**
	 * Synchronized so that two senders cannot mix the bytes of their packets on the stream.
	 */
	private synchronized void writePacket(final Packet packet) {
		final byte[] bytes = packet.getBytes();
		try {
			if (encrypted) output.writeByte(encode(packet.type));
			else output.writeByte(packet.type);
			if (bytes != null) {
				int length=bytes.length;
				if (encrypted) {
					output.writeByte(encode((byte) (length>>8)));
					output.writeByte(encode((byte) length));
				} else output.writeShort(length);
				// The payload is encoded in place, which overwrites the array returned by
				// getBytes.
				if (encrypted) for (int i=0;i<bytes.length;i++) bytes[i]=encode(bytes[i]);
				output.write(bytes);
				bytesSent += 5 + bytes.length;
			} else {
				// A null payload is sent as a zero length with no body.
				output.writeShort(0);
				bytesSent += 5;
			}
			output.flush();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} 

	}
	
	// XOR with the cipher key, using a separate rolling index for each direction
	private byte decode(byte b) {
		// With a four-byte key the index runs 0,1,2,3; reaching 4 wraps it back to 0.
		byte result=(byte)((cipherKey[decodeIndex++]&0xFF)^(b&0xFF));
		if (decodeIndex>=cipherKey.length) decodeIndex%=cipherKey.length;
		return result;
	}
	private byte encode(byte b) {
		byte result=(byte)((cipherKey[encodeIndex++]&0xFF)^(b&0xFF));
		if (encodeIndex>=cipherKey.length) encodeIndex%=cipherKey.length;
		return result;
	}
	

	public final void onStop() {
		reset();
	}

	/**
	 * Sets the key indices to zero so that the next encrypted session starts at the start of the
	 * key on both sides.
	 */
	private void reset() {
		cipherKey=null;
		decodeIndex=0;
		encodeIndex=0;
		try {
			connected = false;
			reconnecting = false;
			if (pipe != null) pipe.close7();
			pipe = null;
			if (output != null)  output.close();
			output = null;
			if (input != null) input.close();
			input = null;
			readerThread =null;
			// Interrupts the loader thread only if it is still running.
			if (thread!=null && thread.isAlive()) {
				thread.interrupt();
				thread=null;
			}
			System.gc();
		} catch (Exception ioException) {
			ioException.printStackTrace();
		}
	}

	static SocketClient getPipe(final Connection2 connection) {
		return connection.pipe;
	}

	static void setPipe(final Connection2 connection,
			final SocketClient socketClient) {
		connection.pipe = socketClient;
	}

	static void setOutput(final Connection2 connection,
			final DataOutputStream dataOutputStream) {
		connection.output = dataOutputStream;
	}

	static PacketQueue getQueue(final Connection2 context) {
		return context.queue;
	}

	static void writeOutgoing(final Connection2 connection,
			final Packet packet) {
		connection.writePacket(packet);
	}

	static void resetConnection(final Connection2 connection) {
		connection.reset();
	}
	
	static byte decodeByte(final Connection2 connection,final byte b) {
		return connection.decode(b);
	}

	/**
	 * The four length bytes are big-endian and always go through decode, whatever the encrypted
	 * flag says.
	 */
	static Packet readPacket(final Connection2 connection, final byte typeByte)
			throws IOException {
		boolean eof=false;
		final int length=(connection.decode(connection.input.readByte())&0xFF)<<24|   		(connection.decode(connection.input.readByte())&0xFF)<<16 |
		(connection.decode(connection.input.readByte())&0xFF)<<8 | connection.decode(connection.input.readByte())&0xFF;
		// A length with the top bit set comes out negative and is refused before any buffer is
		// allocated.
		if (length < 0) throw new IOException("invalid packet length " + length);
		connection.bytesReceived+=5;
		// The buffer starts at no more than 8192 bytes and doubles, capped at length, as it fills;
		// a length of 20000 grows 8192 to 16384 to 20000.
		byte[] bytes = new byte[Math.min(length, 8192)];
		int offset = 0;
		for (int length2=0;offset<length && !eof;) {
			if (offset == bytes.length) {
				final byte[] grown = new byte[(int) Math.min((long) length, (long) bytes.length * 2)];
				System.arraycopy(bytes, 0, grown, 0, offset);
				bytes = grown;
			}
			length2 = connection.input.read(bytes, offset,	bytes.length-offset);
			// On end of stream the loop stops, and the check below turns the short read into an
			// IOException.
			if (length2 == -1) eof=true;
			if (length2>0) {
				offset+=length2;
				connection.bytesReceived+=length2;
				 int received=instance.bytesReceived+instance.bytesSent;
				 new StringBuffer(String.valueOf(received/1024)).append(".").append((received % 1024)/102).append("Kb");

			}
		}
		if (offset < length) throw new IOException("unexpected end of stream after " + offset + " of " + length + " bytes");
		if (offset < bytes.length) {
			final byte[] trimmed = new byte[offset];
			System.arraycopy(bytes, 0, trimmed, 0, offset);
			bytes = trimmed;
		}
		// The payload is decoded only after all of it has arrived, so the decode index advances in
		// stream order.
		if (connection.encrypted) for (int i=0;i<bytes.length;i++) bytes[i]=connection.decode(bytes[i]);
		return new Packet(typeByte, bytes);
	}



	/**
	 * Clears all static state; getInstance returns null until initialize runs again.
	 */
	public static void clears() {
		instance = null;
		handler = null;
		initialized = false;
		sequence = 0;
	}
}

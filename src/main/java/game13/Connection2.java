/*
 * Manages one socket connection. connect starts a ConnectTask thread, onEvent queues outgoing
 * packets in PacketQueue, and writePacket and readPacket frame packets on the streams with an
 * optional rolling XOR over a shared key. A single static instance is created when the class loads
 * and is dropped by clears. Two key cursors, one for each direction, advance by one for every
 * byte, so both ends must process exactly the same byte counts. reset rewinds both cursors and
 * closes the session and streams.
 */
package game13;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements GameListener {

	private static Connection2 instance;

	private DataOutputStream output;

	public DataInputStream input;

	/**
	 * Receives every packet passed to send, so it must be set before send is called. When it is
	 * this instance, packets land in the queue.
	 */
	public static GameListener handler; 

	private SocketClient session;

	public boolean connected;

	public boolean closing;

	private final PacketQueue queue;

	private Thread thread;

	public Thread readThread;

	private int bytesSent;

	public int bytesReceived;

	boolean xorEnabled;

	public byte[] xorKey;

	/**
	 * Key cursor advanced by encode, which readPacket uses for incoming bytes.
	 */
	private byte xorOutPos;

	/**
	 * Key cursor advanced by decode, which writePacket uses for outgoing bytes.
	 */
	private byte xorInPos;

	long timestamp;

	public static boolean ready;
	public static int counter;

	public Connection2() {
		queue = new PacketQueue(this); 
		xorKey = null; 
	}

	public static void init() {
		instance = new Connection2();
		new ObjectList();
		counter = 0;
	}

	public static Connection2 getInstance() {
		return instance;
	}

	public static void setHandler(GameListener listener) {
		Connection2.handler = listener;
	}

	public final void connect(final String host, final int port) {
		// Ignored while a connection is live or shutting down; otherwise any packets still queued
		// are discarded before the new attempt.
		if (connected || closing) {
			return;
		}
		if (queue.packets != null) {
			queue.packets.removeAllElements();
		}
		// Each new connection starts unencrypted; only reset rewinds the key cursors.
		xorEnabled = false;
		session = null;
		thread = new Thread(new ConnectTask(this, host, port));
		System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
		thread.start();
		if (GameMap.pathMode == 3) {
			GameWorld.localPlayer.setActive(true);
		}
	}

	public static void send(Packet packet) {
		handler.onEvent(packet);
	}

	public final void onEvent(Packet packet) {
		queue.packets.addElement(packet);
	}

	/**
	 * The header is the type byte followed by a two-byte big-endian length. With XOR on, each
	 * header byte and payload byte takes the next key byte in turn, so the write order must match
	 * the order in which the reader unmasks them. Synchronized so concurrent callers don't
	 * interleave their bytes here.
	 */
	private synchronized void writePacket(Packet packet) {
		byte[] data = packet.toBytes(); 
		try {
			if (xorEnabled) {
				byte encoded = decode(packet.type);
				output.writeByte(encoded);
			} else {
				output.writeByte(packet.type);
			}
			
			if (data != null) {
		
				int length = data.length;		
				if (xorEnabled) {
					byte encoded = decode((byte) (length >> 8));				
					output.writeByte(encoded);
					byte encodedLow = decode((byte) length);				
					output.writeByte(encodedLow);
				} else {
					output.writeShort(length);
				}
				if (xorEnabled) {
					for (int i = 0; i < data.length; i++) {
						data[i] = decode(data[i]);					
					}
				}
				output.write(data); 								// 写入Payload数据
				bytesSent += 5 + data.length;
			} else {
				// A null payload goes out as a zero length with no payload bytes.
				output.writeShort(0);
				bytesSent += 5;
			}
			output.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	private byte encode(byte b) {
		// XORs with the key byte at the cursor, then advances the cursor and wraps it at the key
		// length: with a 3-byte key, successive bytes use positions 0, 1, 2, 0, and so on.
		byte result = (byte) (xorKey[xorOutPos++] & 255 ^ b & 255);
		if (xorOutPos >= xorKey.length) {
			xorOutPos %= xorKey.length;
		}
		return result;
	}

	private byte decode(byte b) {
		byte result = (byte) (xorKey[xorInPos++] & 255 ^ b & 255);
		if (xorInPos >= xorKey.length) {
			xorInPos %= xorKey.length;
		}
		return result;
	}

	public final void onReset() {
		reset();
	}

	private void reset() {
		xorKey = null;
		xorOutPos = 0;
		xorInPos = 0;
		try {
			connected = false;
			closing = false;
			if (session != null) {
				session.close5();
				session = null;
			}
			if (output != null) {
				output.close();
				output = null;
			}
			if (input != null) {
				input.close();
				input = null;
			}
			readThread = null;
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
				thread = null;
			}
			System.gc();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	static SocketClient getSession(Connection2 nc) {
		return nc.session;
	}

	static void setSession(Connection2 nc, SocketClient sock) {
		nc.session = sock;
	}

	static void setOutput(Connection2 nc, DataOutputStream output) {
		nc.output = output;
	}

	static PacketQueue getQueue(Connection2 nc) {
		return nc.queue;
	}

	static void sendPacket(Connection2 nc, Packet packet) {
		nc.writePacket(packet);
	}

	static void resetOf(Connection2 nc) {
		nc.reset();
	}

	static byte encodeWith(Connection2 nc, byte value) {
		return nc.encode(value);
	}

	static Packet readPacket(Connection2 conn, byte type) throws IOException {
		// 4-byte big-endian payload length, each byte passed through the XOR stream
		int size =
						(readLengthByte(conn) << 24)		
						| (readLengthByte(conn) << 16) | (readLengthByte(conn) << 8)
						| readLengthByte(conn);
		// A set top bit in the length makes the int negative, and it is rejected before any buffer
		// is allocated.
		if (size < 0) {
			throw new IOException("invalid packet length " + size);
		}
		conn.bytesReceived += 5;
		// The buffer starts at no more than 4096 bytes and doubles up to size: a 10000-byte
		// payload grows 4096, 8192, 10000.
		byte[] data = new byte[Math.min(size, 4096)];
		int n = 0;
		int read = 0;
		while (n != -1 && read < size) {
			if (read == data.length) {
				byte[] grown = new byte[(int) Math.min((long) size, (long) data.length * 2)];
				System.arraycopy(data, 0, grown, 0, read);
				data = grown;
			}
			if ((n = conn.input.read(data, read, data.length - read)) > 0) {
				read += n;
				conn.bytesReceived += n;
				int total = instance.bytesReceived + instance.bytesSent;
				new StringBuffer(String.valueOf(total / 1024)).append(".")
						.append(total % 1024 / 102).append("Kb");
			}
		}
		// The stream ended, with read returning -1, before the declared size arrived.
		if (read < size) {
			throw new EOFException();
		}
		// The payload is unmasked after the length bytes and continues with the same key cursor.
		if (conn.xorEnabled) {
			for (int k = 0; k < data.length; k++) {
				data[k] = conn.encode(data[k]);		
			}
		}
		return new Packet(type, data);
	}

	private static int readLengthByte(Connection2 conn) throws IOException {
		byte b = conn.input.readByte();
		// Masking to 0..255 keeps a byte's sign bit out of the combined length.
		return (conn.xorEnabled ? conn.encode(b) : b) & 255;
	}

	public static void clears() {
		instance = null;
		handler = null;
		ready = false;
		counter = 0;
	}

	static {
		// Runs at class load, so getInstance returns an instance without an explicit init call,
		// until clears sets it to null.
		Static.regClass(20);
		cinitclone();
	}

	public static void cinitclone() {
		IntValueHolder.addValue(105);
		Connection2.init();
	}
}

/*
 * Keeps one shared socket connection to a game server, opened on a background thread by connect
 * and torn down by cleanup. Packets given to onEvent wait in outgoingQueue. writePacket frames
 * each packet as a kind byte, a two-byte length and the payload, and readPacket reads a four-byte
 * length and then the payload. When encrypted is set, both directions XOR their bytes with
 * cipherKey at separate read and write positions, so bytes must pass through in wire order.
 * Package-level static accessors give other code in the package the private session, stream,
 * queue, and the write and cleanup calls.
 */
package game22;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ServerConnection implements Updatable {
	/**
	 * Single shared instance, created by initialize and dropped by clears.
	 */
	private static ServerConnection instance;
	private DataOutputStream output;
	public DataInputStream input;
	private SocketClient session;
	private final PacketQueue outgoingQueue = new PacketQueue(this);
	public static Updatable packetHandler;
	public boolean connecting;
	public boolean connected;
	private Thread connectThread;
	public Thread readThread;
	/**
	 * Adds 5 per written packet on top of the payload length.
	 */
	private int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	public byte cipherKey[] = null;
	/**
	 * Next key positions for reading and writing; cleanup resets both to 0.
	 */
	private byte decryptIndex;
	private byte encryptIndex;
	long timestamp;
	public static boolean initialized;
	public static int packetCount;

	public static void initialize() {
		instance = new ServerConnection();
		new ObjectList();
		packetCount = 0;
	}

	static {
		Static.regClass(20);
		cinitclone();
	}

	public static void cinitclone() {
		IntList.add(105);
		initialize();
	}

	public static ServerConnection getInstance() {
		return instance;
	}

	public static void setPacketHandler(Updatable c) {
		packetHandler = c;
	}

	public final void connect(String host, int port) {
		// Ignored while an attempt or a live connection exists; cleanup clears both flags.
		if (connecting || connected)
			return;
		PacketQueue queue = outgoingQueue;
		if (queue.items != null) {
			// Drops any packets left queued from an earlier connection.
			queue.items.removeAllElements();
		}
		encrypted = false;
		session = null;
		connectThread = new Thread(new LoaderTask(this, host, port));
		System.out.println((new StringBuffer("connect ")).append(host).append(":").append(port).toString());
		connectThread.start();
		// In pathMode 3 the player's camera is locked while the connection is made.
		if (TileMap.pathMode == 3) {
			WorldScreen.player.setCameraLocked(true);
		}
	}

	public static void sendPacket(PacketBuffer c) {
		packetHandler.onEvent(c);
	}

	public final void onEvent(PacketBuffer packet) {
		// Only queues the packet; nothing is written to the stream here.
		outgoingQueue.items.addElement(packet);
	}

	/**
	 * Synchronized so writes from different threads cannot interleave on the stream or on the
	 * shared encryptIndex.
	 */
	private synchronized void writePacket(PacketBuffer packet) {
		byte bytes[] = packet.toByteArray();
		try {
			if (encrypted) {
				// The key position advances per byte, so the kind, the two length bytes and each
				// payload byte must be encrypted in exactly this order for the peer to decode
				// them.
				output.writeByte(encryptByte(packet.kind));
			} else {
				output.writeByte(packet.kind);
			}
			if (bytes != null) {
				int len = bytes.length;
				if (encrypted) {
					output.writeByte(encryptByte((byte) (len >> 8)));
					output.writeByte(encryptByte((byte) len));
				} else {
					output.writeShort(len);
				}
				if (encrypted) {
					for (int i = 0; i < bytes.length; i++) {
						bytes[i] = encryptByte(bytes[i]);
					}
				}
				output.write(bytes);
				bytesSent += 5 + bytes.length;
			} else {
				// A null payload sends a zero length with no body, and that length is not
				// encrypted.
				output.writeShort(0);
				bytesSent += 5;
			}
			output.flush();
		} catch (IOException v) {
			v.printStackTrace();
		}
	}

	// XOR with the rolling key, incoming direction
	private byte decryptByte(byte b) {
		byte result = (byte) ((cipherKey[decryptIndex++] & 0xFF) ^ (b & 0xFF));
		// With a 4-byte key, index 3 uses key[3], becomes 4 and wraps to 0.
		if (decryptIndex >= cipherKey.length) {
			decryptIndex = (byte) (decryptIndex % cipherKey.length);
		}
		return result;
	}

	// XOR with the rolling key, outgoing direction
	private byte encryptByte(byte b) {
		byte result = (byte) ((cipherKey[encryptIndex++] & 0xFF) ^ (b & 0xFF));
		if (encryptIndex >= cipherKey.length) {
			encryptIndex = (byte) (encryptIndex % cipherKey.length);
		}
		return result;
	}

	public final void update() {
		// Because this class is Updatable, an update call tears the connection down.
		cleanup();
	}

	private void cleanup() {
		cipherKey = null;
		decryptIndex = 0;
		encryptIndex = 0;
		try {
			connecting = false;
			connected = false;
			if (session != null) {
				session.close14();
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
			if (readThread != null) {
				readThread = null;
			}
			if (connectThread != null) {
				// Only a connect thread that is still running is interrupted and released.
				if (connectThread.isAlive()) {
					connectThread.interrupt();
					connectThread = null;
				}
			}
			System.gc();
		} catch (Exception v) {
			v.printStackTrace();
		}
	}

	static SocketClient getSession(ServerConnection connection) {
		return connection.session;
	}

	static void setSession(ServerConnection connection, SocketClient session) {
		connection.session = session;
	}

	static void setOutput(ServerConnection connection, DataOutputStream stream) {
		connection.output = stream;
	}

	static PacketQueue getQueue(ServerConnection connection) {
		return connection.outgoingQueue;
	}

	static void writePacketTo(ServerConnection connection, PacketBuffer packet) {
		connection.writePacket(packet);
	}

	static void forceCleanup(ServerConnection connection) {
		connection.cleanup();
	}

	/**
	 * Resets the static state; the next initialize call builds a fresh instance.
	 */
	public static void clears() {
		instance = null;
		packetHandler = null;
		initialized = false;
		packetCount = 0;
	}

	static byte decryptByteOf(ServerConnection connection, byte b) {
		return connection.decryptByte(b);
	}

	static PacketBuffer readPacket(ServerConnection connection, byte packetId) throws IOException {
		ServerConnection conn = connection;
		int readSize = 0,
		totalRead = 0;
		// 4-byte big-endian length header, always passed through the key
		int length = ((connection.decryptByte(connection.input.readByte()) & 0xFF)) << 24
				| ((conn.decryptByte(conn.input.readByte()) & 0xFF)) << 16
				| ((conn.decryptByte(conn.input.readByte()) & 0xFF)) << 8
				| ((conn.decryptByte(conn.input.readByte()) & 0xFF));
		// A length with the top bit set comes out negative and is rejected before anything is
		// allocated.
		if (length < 0) {
			throw new IOException("Invalid packet length: " + length);
		}
		// grow the buffer as data arrives instead of trusting the header up front
		byte data[] = new byte[Math.min(length, 8192)];
		while (readSize != -1 && totalRead < length) {
			if (totalRead == data.length) {
				// Doubles up to the declared length: for 20000 bytes the buffer goes 8192, 16384,
				// 20000.
				byte grown[] = new byte[(int) Math.min((long) length, (long) data.length * 2)];
				System.arraycopy(data, 0, grown, 0, totalRead);
				data = grown;
			}
			readSize = conn.input.read(data, totalRead, data.length - totalRead);
			if (readSize > 0) {
				totalRead += readSize;
				// The extra 5 is added only on the first chunk, as header overhead.
				conn.bytesReceived += readSize + (totalRead == readSize ? 5 : 0);
				int totalTransfer = instance.bytesReceived + instance.bytesSent;
				new StringBuffer(String.valueOf(totalTransfer / 1024)).append(".").append(totalTransfer % 1024 / 102).append("Kb");
			}
		}
		// A readSize of -1 means the stream ended before all length bytes arrived.
		if (totalRead < length) {
			throw new IOException("Unexpected end of stream: " + totalRead + " of " + length);
		}
		// Payload bytes are decoded only when encrypted is set.
		if (conn.encrypted) {
			for (int k = 0; k < data.length; k++) {
				data[k] = conn.decryptByte(data[k]);
			}
		}
		return new PacketBuffer(packetId, data);
	}
}

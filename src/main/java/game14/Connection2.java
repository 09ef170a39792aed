/*
 * A singleton packet connection built when the class loads; getInstance returns it until clears
 * runs. connect starts a StartupTask thread to open the socket, while send hands packets to the
 * static sink and handleEvent queues them in a PacketQueue. writePacket frames each packet as a
 * kind byte, a two-byte length and the payload, and readPacket reads a four-byte length and then
 * the payload. When encrypted is set, bytes are XORed with key, and separate read and write
 * positions step through it. closeConnection drops the key, closes the streams and resets the
 * state.
 */
package game14;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements EventHandler {

	private static Connection2 instance;

	private DataOutputStream output;

	public DataInputStream input;

	/**
	 * Receives every packet given to send, so setSink must run before send.
	 */
	public static EventHandler sink;

	private SocketClient handler;

	public boolean connecting;

	public boolean connected;

	/**
	 * Holds the packets added by handleEvent, and connect empties it before each new attempt.
	 */
	private final PacketQueue queue = new PacketQueue(this);

	private Thread connectThread;

	public Thread readerThread;

	private int bytesSent;

	public int bytesReceived;

	/**
	 * Decides whether writePacket XORs outgoing bytes and readPacket XORs payloads with key.
	 */
	boolean encrypted = false;

	public byte[] key = null;

	/**
	 * Positions in key for the next decoded and encoded byte. Each advances on its own, and
	 * closeConnection sets both back to 0.
	 */
	private byte readKeyIndex;

	private byte writeKeyIndex;

	long lastTime;

	public static boolean loaded;

	public static int sequence;

	/**
	 * Creates the singleton and resets sequence. The static initializer calls it through
	 * cinitclone.
	 */
	public static void initialize() {
		instance = new Connection2();
		new ObjectList();
		sequence = 0;
	}

	static {
		Static.regClass(20);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.add(105);
		initialize();
	}

	public static Connection2 getInstance() {
		return instance;
	}

	public static void setSink(EventHandler sink) {
		Connection2.sink = sink;
	}

	/**
	 * Does nothing while a connect is pending or a link is up. Otherwise it clears queued packets
	 * and encryption, then opens the link on a new thread, so it returns before the socket is
	 * ready.
	 */
	public final void connect(String host, int port) {
		if (connecting || connected)
			return;
		if (queue.items != null)
			queue.items.removeAllElements();
		encrypted = false;
		handler = null;
		connectThread = new Thread(new StartupTask(this, host, port));
		System.out.println(new StringBuffer("connect ")
				.append(host).append(":").append(port).toString());

		connectThread.start();

		// When TileMap.pathMode is 3, the game session is also told that a connect is under way.
		if (TileMap.pathMode == 3)
			GameScene2.session.setConnecting(true);
	}

	public static void send(PacketBuffer packet) {
		sink.handleEvent(packet);
	}

	/**
	 * Only adds the packet to the queue; nothing is written here.
	 */
	public final void handleEvent(final PacketBuffer packet) {
		queue.items.addElement(packet);
	}
	
	/**
	 * Sends one kind byte, a big-endian length and the payload, passing each byte through encode
	 * when encrypted. Being synchronized keeps frames whole and writeKeyIndex in byte order across
	 * threads. An IOException is only printed.
	 */
	private synchronized void writePacket(PacketBuffer packetBuffer) {
		byte[] temp = packetBuffer.toBytes();
		try {
			if (this.encrypted)
				this.output.writeByte(this.encode(packetBuffer.kind));
			else
				this.output.writeByte(packetBuffer.kind);

			if (temp != null) {
				int n = temp.length;
				if (this.encrypted) {
					// Sends the high byte and then the low byte, the same order writeShort uses.
					this.output.writeByte(this.encode((byte) (n >> 8)));
					this.output.writeByte(this.encode((byte) n));
				} else {
					this.output.writeShort(n);
				}
				if (this.encrypted) {
					for (int k = 0; k < temp.length; ++k) {
						temp[k] = this.encode(temp[k]);
					}
				}
				this.output.write(temp);
				// Adds 5 header bytes per packet to the traffic total.
				this.bytesSent += 5 + temp.length;
			} else {
				if (this.encrypted) {
					this.output.writeByte(this.encode((byte) 0));
					this.output.writeByte(this.encode((byte) 0));
				} else {
					this.output.writeShort(0);
				}
				this.bytesSent += 5;
			}
			this.output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * XORs b with the key byte at readKeyIndex and moves on, wrapping at the end: with a 3-byte
	 * key, index 2 becomes 3, then 3 % 3 = 0. key must be set first.
	 */
	private byte decode(byte b) {
		final byte v = (byte) ((key[this.readKeyIndex++] & 255) ^ (b & 255));
		if (this.readKeyIndex >= key.length)
			this.readKeyIndex %= key.length;
		return v;
	}
	
	private byte encode(byte b) {
		final byte v = (byte) ((key[this.writeKeyIndex++] & 255)
				^ (b & 255));
		if (this.writeKeyIndex >= key.length)
			this.writeKeyIndex %= key.length;
		return v;
	}

	/**
	 * Tears the connection down through closeConnection.
	 */
	public final void update() {
		closeConnection();
	}

	/**
	 * Resets the key indices so a new session starts at key[0], clears both flags, closes the
	 * client and streams, and interrupts a connect thread that is still running. An exception is
	 * printed and skips the remaining steps.
	 */
	private void closeConnection() {
		this.key = null;
		this.readKeyIndex = 0;
		this.writeKeyIndex = 0;
		try {
			this.connecting = false;
			this.connected = false;
			if (handler != null) {
				handler.close6();
				handler = null;
			}
			if (this.output != null) {
				this.output.close();
				this.output = null;
			}
			if (this.input != null) {
				this.input.close();
				this.input = null;
			}
			this.readerThread = null;
			if (connectThread != null && connectThread.isAlive()) {
				connectThread.interrupt();
				connectThread = null;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

static SocketClient getHandler(Connection2 connection) { return connection.handler; }

static void setHandler(Connection2 connection, SocketClient client) { connection.handler = client; }

static void setOutput(Connection2 connection, DataOutputStream stream) { connection.output = stream; }

static PacketQueue getQueue(Connection2 connection) { return connection.queue; }

static void writePacketFor(Connection2 connection, PacketBuffer packet) { connection.writePacket(packet); }

static void closeFor(Connection2 connection) { connection.closeConnection(); }

static byte decodeByte(Connection2 connection, byte value) { return connection.decode(value); }

	// The 4-byte length prefix is always decoded; the payload only when encrypted.
	static PacketBuffer readPacket(final Connection2 c, final byte kind)
			throws IOException {
		final byte a = c.decode(c.input.readByte());
		final byte b = c.decode(c.input.readByte());
		final byte d = c.decode(c.input.readByte());
		final byte f = c.decode(c.input.readByte());
		// The length is big-endian, so the bytes 0x00 0x00 0x01 0x02 give 258. A set top bit makes
		// it negative, and it is rejected.
		final int length = (a & 255) << 24 | (b & 255) << 16 | (d & 255) << 8
				| f & 255;
		if (length < 0)
			throw new IOException("invalid packet length " + length);
		int n = 0;
		// The buffer grows with the bytes actually received.
		byte[] buffer = new byte[Math.min(length, 4096)];
		int byteCount = 0;
		// Stops at end of stream, when read returns -1, or once length bytes have arrived.
		while (n != -1 && byteCount < length) {
			// Doubles the buffer but never past length: for 10000 it grows 4096, 8192, 10000.
			if (byteCount == buffer.length) {
				final byte[] grown = new byte[(int) Math.min(length,
						(long) buffer.length * 2)];
				System.arraycopy(buffer, 0, grown, 0, byteCount);
				buffer = grown;
			}
			if ((n = c.input.read(buffer, byteCount, buffer.length - byteCount)) > 0) {
				byteCount += n;
				// The first chunk of a packet also counts 5 header bytes, mirroring writePacket.
				c.bytesReceived += n + (byteCount == n ? 5 : 0);
				final int total = instance.bytesReceived + instance.bytesSent;
				// traffic label is built but not used
				new StringBuffer(String.valueOf(total / 1024)).append(".")
						.append(total % 1024 / 102).append("Kb");
			}
		}
		// A stream that ends early raises EOFException instead of returning a short packet.
		if (byteCount < length)
			throw new EOFException();
		if (c.encrypted) {
			for (int k = 0; k < buffer.length; ++k) {
				buffer[k] = c.decode(buffer[k]);
			}
		}
		// buffer holds exactly length bytes here, since it only grows up to length.
		return new PacketBuffer(kind, buffer);
	}

	/**
	 * Resets the static state, and getInstance returns null until initialize runs again.
	 */
	public static void clears() {
		instance = null;
		sink = null;
		loaded = false;
		sequence = 0;
	}
}

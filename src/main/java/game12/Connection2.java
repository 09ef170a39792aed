/*
 * Keeps one client connection to a game server. Connect starts a background task, outgoing packets
 * wait in a queue and are written one at a time, and incoming frames are parsed into packets. With
 * encryption on, each byte in either direction is XORed with a shared key, using separate read and
 * write positions. Package-level static accessors give other game12 classes access to the private
 * session, stream, queue, write and disconnect steps.
 */
package game12;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements Listener {
	private static Connection2 instance;

	private DataOutputStream output;
	public DataInputStream input;
	public static Listener handler;
	
	private SocketClient session;
	private final PacketQueue queue = new PacketQueue(this);
	public boolean connected;
	private Thread thread;
	public Thread reader;
	public boolean connecting;
	private int bytesSent;
	public int bytesReceived;

	boolean encrypted;
	public byte[] cipherKey = null;
	/**
	 * Outgoing and incoming bytes keep separate positions in the key. Each call advances one
	 * position and wraps it at the key length.
	 */
	private byte keyIndexWrite;
	private byte keyIndexRead;
	long lastTime;
	public static boolean ready = false;
	public static int sequence = 0;

	static {
		Static.regClass(20);
		cinitclone();
	}

	public static void createInstance() {
		instance = new Connection2();
		new NetworkSetup();
		sequence = 0;
	}

	public static void cinitclone() {
		StaticLoader.load(105);
		createInstance();
	}

	public static Connection2 getInstance() {
		return instance;
	}

	public static void setHandler(Listener listener) {
		handler = listener;
	}

	public final void connect(String host, int port) {
		// Ignored while a connection is open or being opened. Otherwise packets left from the
		// previous session are dropped and encryption starts off.
		if (!connected && !connecting) {
			PacketQueue pending;
			if ((pending = queue).packets != null) {
				pending.packets.removeAllElements();
			}
			encrypted = false;
			session = null;
			thread = new Thread(new ConnectTask(this, host, port));
			System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
			thread.start();
			if (GameState.screenId == 3) {
				Screens.loadingPanel.setVisible(true);
			}
		}
	}

	public static void send(Packet packet) {
		handler.sendPacket(packet);
	}

	public final void sendPacket(Packet packet) {
		// Only queues the packet; the bytes are written later through the static write accessor.
		queue.packets.addElement(packet);
	}

	/**
	 * Synchronized so one packet's command, length and body are not interleaved with another's.
	 * The frame is the command byte, a two-byte big-endian length (0 when there is no data), then
	 * the body. IOExceptions are printed, not rethrown.
	 */
	private synchronized void writePacket(Packet packet) {
		byte[] data = packet.getData();
		try {
			if (encrypted) {
				byte command = encryptByte(packet.command);
				output.writeByte(command);
			} else {
				output.writeByte(packet.command);
			}
			if (data != null) {
				int length = data.length;
				if (encrypted) {
					// The high byte goes first, in the order writeShort would emit it, so the key
					// position advances the same way. For length 300 the high byte is 1 and the
					// low byte 44.
					byte high = encryptByte((byte) (length >> 8));
					output.writeByte(high);
					byte low = encryptByte((byte) length);
					output.writeByte(low);
				} else {
					output.writeShort(length);
				}
				if (encrypted) {
					for (int i = 0; i < data.length; i++) {
						data[i] = encryptByte(data[i]);
					}
				}
				output.write(data);
				bytesSent += 5 + data.length;
			} else {
				output.writeShort(0);
				bytesSent += 5;
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private byte decryptByte(byte value) {
		// Applying the same key byte again restores the value. With a 4-byte key, a call at
		// position 3 uses key[3] and the position wraps from 4 to 0.
		byte result = (byte) (cipherKey[keyIndexRead++] & 0xff ^ value & 0xff);
		if (keyIndexRead >= cipherKey.length) {
			keyIndexRead %= cipherKey.length;
		}
		return result;
	}

	private byte encryptByte(byte value) {
		byte result = (byte) (cipherKey[keyIndexWrite++] & 0xff ^ value & 0xff);
		if (keyIndexWrite >= cipherKey.length) {
			keyIndexWrite %= cipherKey.length;
		}
		return result;
	}

	public final void close() {
		disconnect();
	}

	/**
	 * Resets both key positions to 0 so a new connection starts at the key's beginning. It then
	 * closes the session and streams and interrupts a live connect thread; any exception stops the
	 * remaining steps and is printed.
	 */
	private void disconnect() {
		cipherKey = null;
		keyIndexRead = 0;
		keyIndexWrite = 0;
		try {
			connected = false;
			connecting = false;
			if (session != null) {
				session.close();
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
			reader = null;
			if (thread != null && thread.isAlive()) {
				thread.interrupt();
				thread = null;
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static SocketClient sessionOf(Connection2 connection) {
		return connection.session;
	}

	static void setSession(Connection2 connection, SocketClient client) {
		connection.session = client;
	}

	static void setOutput(Connection2 connection, DataOutputStream stream) {
		connection.output = stream;
	}

	static PacketQueue queueOf(Connection2 connection) {
		return connection.queue;
	}

	static void write(Connection2 connection, Packet packet) {
		connection.writePacket(packet);
	}

	static void shutdown(Connection2 connection) {
		connection.disconnect();
	}

	static byte decrypt(Connection2 connection, byte value) {
		return connection.decryptByte(value);
	}

	/**
	 * Reads a four-byte big-endian length, passing each byte through decryptByte, then the body;
	 * the command byte is supplied by the caller. A length with the top bit set is negative and
	 * rejected.
	 */
	static Packet readPacket(Connection2 connection, byte command) throws IOException {
		int length = (connection.decryptByte(connection.input.readByte()) & 0xff) << 24
				| (connection.decryptByte(connection.input.readByte()) & 0xff) << 16
				| (connection.decryptByte(connection.input.readByte()) & 0xff) << 8
				| connection.decryptByte(connection.input.readByte()) & 0xff;
		if (length < 0) {
			throw new IOException("invalid packet length " + length);
		}
		// the buffer grows with the bytes actually received
		byte[] data = new byte[Math.min(length, 4096)];
		int read = 0;
		int offset = 0;
		while (read != -1 && offset < length) {
			if (offset == data.length) {
				// The buffer doubles until it exceeds half the length, then jumps to the exact
				// length. For length 10000 it goes 4096, 8192, 10000.
				int size = data.length > length / 2 ? length : data.length * 2;
				byte[] grown = new byte[size];
				System.arraycopy(data, 0, grown, 0, offset);
				data = grown;
			}
			if ((read = connection.input.read(data, offset, data.length - offset)) > 0) {
				offset += read;
				connection.bytesReceived += read + (offset == read ? 5 : 0);
				int total = instance.bytesReceived + instance.bytesSent;
				// traffic text in Kb; the result is not used
				new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
			}
		}
		if (offset < length) {
			throw new EOFException();
		}
		// Decryption runs only after the whole body has arrived, so the key position advances in
		// byte order.
		if (connection.encrypted) {
			for (int i = 0; i < data.length; i++) {
				data[i] = connection.decryptByte(data[i]);
			}
		}
		return new Packet(command, data);
	}

	/**
	 * The instance must be recreated with createInstance before getInstance returns anything but
	 * null again.
	 */
	public static void clears() {
		instance = null;
		handler = null;
		ready = false;
		sequence = 0;
	}
}

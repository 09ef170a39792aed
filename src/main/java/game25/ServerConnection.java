/*
 * Keeps one static client connection to a game server and frames the packets sent over it. connect
 * starts a ConnectTask on its own thread, and the static helpers near the end give other classes
 * in the package access to the session, output stream, queue, writer and reader. Outgoing packets
 * are sent as a type byte, a two-byte length and the body, while incoming bodies are read after a
 * four-byte length. When encrypted is set, bytes are XORed with key using separate read and write
 * positions, which resetState rewinds to zero as it closes the streams.
 */
package game25;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class ServerConnection implements Listener {

    private static ServerConnection instance;
    private DataOutputStream output;
    public DataInputStream input;
    public static Listener sender;
    private SocketClient session;
    public boolean connecting;
    public boolean connected;
    /**
     * The queue is given this instance as its owner; onEvent appends to its items vector, and
     * connect empties it so packets queued for an earlier attempt are not carried over.
     */
    private final PacketQueue outgoing = new PacketQueue(this);
    private Thread connectThread;
    public Thread readerThread;
    private int bytesWritten;
    public int bytesRead;
    boolean encrypted;
    /**
     * Null until something sets it; decodeByte and encodeByte index it directly, and readPacket
     * always decodes its length bytes, so it must hold at least one byte before any packet is read
     * or an encrypted one is written.
     */
    public byte[] key = null;
    /**
     * Read and write positions are kept apart so each direction walks the key on its own, each
     * wrapping back to the start at key.length.
     */
    private byte keyIndexIn;
    private byte keyIndexOut;
    long timestamp;
    public static boolean initialized;
    public static int loadProgress;

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.add(105);
        initialize();
    }

    public static void initialize() {
        instance = new ServerConnection();
        new ObjectList();
        loadProgress = 0;
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    public static void setSender(final Listener listener) {
        ServerConnection.sender = listener;
    }

    public final void connect(final String host, final int port) {
        // A second call while a connect is in progress or already established is ignored instead
        // of starting another thread.
        if (connecting || connected) {
            return;
        }
        final PacketQueue packetQueue;
        if ((packetQueue = this.outgoing).items != null) {
            packetQueue.items.removeAllElements();
        }
        // Clears encryption and the session left by any earlier connection; the key and its
        // positions are reset only by resetState.
        this.encrypted = false;
        this.session = null;
        this.connectThread = new Thread(new ConnectTask(this, host, port));
        System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
        this.connectThread.start();
        if (GameMain.modeFlag == 3) {
            GameScreen.session.setWaiting(true);
        }
    }

    /**
     * Forwards to whichever Listener setSender installed and throws NullPointerException if none
     * is set; when that listener is the instance, the packet is only queued in outgoing, not
     * written.
     */
    public static void send(final Packet packet) {
        sender.onEvent(packet);
    }

    @Override
    public final void onEvent(final Packet packet) {
        this.outgoing.items.addElement(packet);
    }

    /**
     * Synchronized so the header and body of packets written from different threads cannot
     * interleave, and so the write key position advances in the order the bytes go out.
     */
    private synchronized void writePacket(final Packet packet) {
        final byte[] byteArray = packet.toByteArray();
        try {
            // Unencrypted example: type 7 with a 300-byte body writes 07, then 01 2C, then the 300
            // body bytes.
            if (this.encrypted) {
                this.output.writeByte(this.encodeByte(packet.type));
            } else {
                this.output.writeByte(packet.type);
            }
            if (byteArray != null) {
                int length = byteArray.length;
                if (this.encrypted) {
                    this.output.writeByte(this.encodeByte((byte)(length >> 8)));
                    this.output.writeByte(this.encodeByte((byte)length));
                } else {
                    this.output.writeShort(length);
                }
                // The body is encoded in place, so the array returned by toByteArray holds the
                // encoded bytes afterwards.
                if (this.encrypted) {
                    for (int i = 0; i < byteArray.length; i++) {
                        byteArray[i] = this.encodeByte(byteArray[i]);
                    }
                }
                this.output.write(byteArray);
                this.bytesWritten += 5 + byteArray.length;
            } else {
                // A packet with no body still sends a zero length, which keeps the same frame
                // layout.
                this.output.writeShort(0);
                this.bytesWritten += 5;
            }
            this.output.flush();
        } catch (IOException ex) {
            // Write failures are printed and swallowed, and the connection flags are left
            // unchanged.
            ex.printStackTrace();
        }
    }

    // XORs an incoming byte with the next byte of the repeating key.
    private byte decodeByte(final byte value) {
        final byte result = (byte)((this.key[this.keyIndexIn++] & 0xFF) ^ (value & 0xFF));
        if (this.keyIndexIn >= this.key.length) {
            this.keyIndexIn %= this.key.length;
        }
        return result;
    }

    // XORs an outgoing byte with the next byte of the repeating key.
    private byte encodeByte(final byte value) {
        final byte result = (byte)((this.key[this.keyIndexOut++] & 0xFF) ^ (value & 0xFF));
        if (this.keyIndexOut >= this.key.length) {
            this.keyIndexOut %= this.key.length;
        }
        return result;
    }

    @Override
    public final void onStop() {
        this.resetState();
    }

    /**
     * The key and its positions are cleared before the try block so they are reset even if a close
     * throws; any exception ends the cleanup at that step and is printed.
     */
    private void resetState() {
        this.key = null;
        this.keyIndexIn = 0;
        this.keyIndexOut = 0;
        try {
            this.connecting = false;
            this.connected = false;
            if (this.session != null) {
                this.session.close();
                this.session = null;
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
            // Only a connect thread that is still running is interrupted and dropped; a finished
            // one keeps its reference.
            if (this.connectThread != null && this.connectThread.isAlive()) {
                this.connectThread.interrupt();
                this.connectThread = null;
            }
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These package-level accessors let other classes in the package read and set private state
     * and call the private writer, reader and reset.
     */
    static SocketClient getSession(final ServerConnection connection) {
        return connection.session;
    }

    static void setSession(final ServerConnection connection, final SocketClient session) {
        connection.session = session;
    }

    static void setOutput(final ServerConnection connection, final DataOutputStream output) {
        connection.output = output;
    }

    static PacketQueue getOutgoing(final ServerConnection connection) {
        return connection.outgoing;
    }

    static void sendPacket(final ServerConnection connection, final Packet packet) {
        connection.writePacket(packet);
    }

    static void disconnectQuietly(final ServerConnection connection) {
        connection.resetState();
    }

    static byte decodeFor(final ServerConnection connection, final byte value) {
        return connection.decodeByte(value);
    }

    // The body length is a 4-byte big-endian int whose bytes always pass through the key.
    static Packet readPacket(final ServerConnection connection, final byte type) throws IOException {
        final ServerConnection conn = connection;
        // Each decoded byte is masked before it is combined, so decoded bytes 00 00 01 2C give
        // length 300 without sign extension.
        final int length = conn.decodeByte(conn.input.readByte()) << 24 & 0xFF000000 | conn.decodeByte(conn.input.readByte()) << 16 & 0xFF0000 | conn.decodeByte(conn.input.readByte()) << 8 & 0xFF00 | (conn.decodeByte(conn.input.readByte()) & 0xFF);
        // A decoded top byte of 0x80 or above makes the int negative, which is rejected before
        // anything is allocated.
        if (length < 0) {
            throw new IOException("invalid packet length " + length);
        }
        // The buffer starts at no more than 8192 bytes and doubles up to length only as data
        // arrives, so a claimed length of 20000 grows 8192, 16384, 20000.
        byte[] array = new byte[Math.min(length, 8192)];
        int count = 0;
        int offset = 0;
        while (count != -1 && offset < length) {
            if (offset == array.length) {
                final byte[] grown = new byte[(int)Math.min((long)length, (long)array.length * 2L)];
                System.arraycopy(array, 0, grown, 0, offset);
                array = grown;
            }
            if ((count = conn.input.read(array, offset, array.length - offset)) > 0) {
                offset += count;
                // The first chunk also adds 5 to bytesRead, counting the header along with the
                // body.
                conn.bytesRead += count + (offset == count ? 5 : 0);
                final ServerConnection instance = ServerConnection.instance;
                final int total = instance.bytesRead + instance.bytesWritten;
                new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
            }
        }
        // read returns -1 at end of stream, which ends the loop; a short body then raises
        // EOFException instead of returning a partial packet.
        if (offset < length) {
            throw new EOFException();
        }
        // Once the loop completes, array.length equals length, so exactly the body bytes are
        // decoded.
        if (conn.encrypted) {
            for (int i = 0; i < array.length; ++i) {
                array[i] = conn.decodeByte(array[i]);
            }
        }
        return new Packet(type, array);
    }

    /**
     * Afterwards getInstance returns null and send has no listener until initialize and setSender
     * run again.
     */
    public static void clears() {
		ServerConnection.instance = null;
		ServerConnection.sender = null;
		ServerConnection.initialized = false;
		ServerConnection.loadProgress = 0;
	}
}

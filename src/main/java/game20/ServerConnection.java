/*
 * Keeps one shared connection to a game server. Static send hands a packet to the registered sink,
 * and handle appends it to the PacketQueue built with this instance. connect starts a background
 * thread running a ConnectionRunnable that is given this instance, and the package-level static
 * accessors give other classes in the package the session, output stream, queue, writer and
 * reader. Outgoing packets are a type byte, a two-byte length and the body; incoming bodies follow
 * a four-byte length. When encrypted is set, written headers and bodies and read bodies are XORed
 * with a repeating key, each direction with its own position. reset, reached through onClose or
 * shutdown, drops the key and streams so that connect can run again.
 */
package game20;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public final class ServerConnection implements Listener {

    /**
     * The single shared instance; initialize creates it during class setup and clears sets it back
     * to null.
     */
    private static ServerConnection instance;
    private DataOutputStream output;
    public DataInputStream input;
    /**
     * Receiver for send. It stays null until setSink is called, so a send before that throws
     * NullPointerException.
     */
    public static Listener sink;
    private SocketClient session;
    public boolean connected;
    public boolean connecting;
    /**
     * Pending outgoing packets. connect empties this queue, so anything queued before a new
     * connection is discarded.
     */
    private final PacketQueue queue = new PacketQueue(this);
    private Thread connectThread;
    public Thread readThread;
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * Key for XOR coding. Both positions wrap back to zero when they reach the key length, and
     * reset zeroes them along with the key.
     */
    public byte[] key = null;
    private byte writeKeyPos;
    private byte readKeyPos;
    long timestamp;

    public static boolean initialized;
    public static int counter;

    static {
        // Class setup registers with fixed ids and then creates the instance, so getInstance
        // returns it once the class is loaded.
        Static.regClass(20);
        cinitclone();
    }

    public static void initialize() {
        instance = new ServerConnection();
        new ObjectList();
        counter = 0;
    }

    public static void cinitclone() {
        IdRegistry.register(105);
        initialize();
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    public static void setSink(Listener listener) {
        sink = listener;
    }

    public final void connect(final String host, final int port) {
        // Ignored while a connection exists or is being made, so a second call cannot start
        // another connect thread.
        if (connected || connecting) {
            return;
        }
        if (this.queue.items != null) {
            this.queue.items.removeAllElements();
        }
        // The new attempt starts unencrypted and without a session until they are set again.
        this.encrypted = false;
        this.session = null;
        this.connectThread = new Thread(new ConnectionRunnable(this, host, port));
        System.out.println("connect " + host + ":" + port);
        this.connectThread.start();
        // In path mode 3 the local player is frozen while the connection is made.
        if (WorldMap.pathMode == 3) {
            WorldScene.localPlayer.setFrozen(true);
        }
    }

    public static void send(final Packet packet) {
        sink.handle(packet);
    }

    @Override
    public final void handle(final Packet packet) {
        this.queue.items.addElement(packet);
    }

    /**
     * Synchronized so that two writers cannot interleave their bytes or both advance the shared
     * key position in the middle of a packet.
     */
    private synchronized void writePacket(final Packet packet) {
        final byte[] bytes = packet.toBytes();
        try {
            if (this.encrypted) {
                // Encoding goes through xorIncoming, which advances readKeyPos rather than
                // writeKeyPos.
                final byte xor = this.xorIncoming(packet.type);
                this.output.writeByte(xor);
            }
            else {
                this.output.writeByte(packet.type);
            }
            if (bytes != null) {
                // The length goes out as two big-endian bytes, coded one by one when encrypted.
                // For example, 300 gives 0x01 then 0x2C.
                final int length = bytes.length;
                if (this.encrypted) {
                    final byte xor2 = this.xorIncoming((byte) (length >> 8));
                    this.output.writeByte(xor2);
                    final byte xor3 = this.xorIncoming((byte) length);
                    this.output.writeByte(xor3);
                }
                else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    for (int i = 0; i < bytes.length; ++i) {
                        bytes[i] = this.xorIncoming(bytes[i]);
                    }
                }
                this.output.write(bytes);
                // Counts 5 bytes on top of the body, so a 10-byte body adds 15.
                this.bytesSent += 5 + bytes.length;
            }
            else {
                // A null body still writes an uncoded zero length and counts 5 bytes.
                this.output.writeShort(0);
                this.bytesSent += 5;
            }
            this.output.flush();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return;
        }
    }

    // XORs a byte with the key stream, advancing its own position in the key
    private byte xorOutgoing(final byte b) {
        final byte b2 = (byte)(this.key[this.writeKeyPos++] & 0xFF ^ (b & 0xFF));
        if (this.writeKeyPos >= this.key.length) {
            this.writeKeyPos %= this.key.length;
        }
        return b2;
    }

    private byte xorIncoming(final byte b) {
        final byte b2 = (byte)(this.key[this.readKeyPos++] & 0xFF ^ (b & 0xFF));
        if (this.readKeyPos >= this.key.length) {
            this.readKeyPos %= this.key.length;
        }
        return b2;
    }

    @Override
    public final void onClose() {
        this.reset();
    }

    /**
     * The flags and key are cleared first, then each resource is closed. All steps share one try,
     * so an exception from an earlier close skips the later ones.
     */
    private void reset() {
        this.key = null;
        this.writeKeyPos = 0;
        this.readKeyPos = 0;
        try {
            this.connected = false;
            this.connecting = false;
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
            this.readThread = null;
            // The connect thread is interrupted and forgotten only while it is still alive; a
            // finished thread stays referenced.
            if (this.connectThread != null && this.connectThread.isAlive()) {
                this.connectThread.interrupt();
                this.connectThread = null;
            }
            System.gc();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static package-level accessors let other classes in the package reach the private state of a
     * given instance.
     */
    static SocketClient getSession(final ServerConnection serverConnection) {
        return serverConnection.session;
    }

    static void setSession(final ServerConnection serverConnection, final SocketClient session) {
        serverConnection.session = session;
    }

    static void setOutput(final ServerConnection serverConnection, final DataOutputStream output) {
        serverConnection.output = output;
    }

    static PacketQueue getQueue(final ServerConnection serverConnection) {
        return serverConnection.queue;
    }

    static void sendNow(final ServerConnection serverConnection, final Packet packet) {
        serverConnection.writePacket(packet);
    }

    static void shutdown(final ServerConnection serverConnection) {
        serverConnection.reset();
    }

    /**
     * Decodes through xorOutgoing, so it shares writeKeyPos with readPacket.
     */
    static byte decodeByte(final ServerConnection serverConnection, final byte b) {
        return serverConnection.xorOutgoing(b);
    }

    // Reads a 4-byte length followed by the body, both decoded with the key stream
    static Packet readPacket(final ServerConnection serverConnection, final byte b) throws IOException {
        // The type byte b arrives already read. Each of the four length bytes is decoded with the
        // key and then combined big-endian.
        final int length = (serverConnection.xorOutgoing(serverConnection.input.readByte()) & 255) << 24 | (serverConnection.xorOutgoing(serverConnection.input.readByte()) & 255) << 16 | (serverConnection.xorOutgoing(serverConnection.input.readByte()) & 255) << 8 | (serverConnection.xorOutgoing(serverConnection.input.readByte()) & 255);
        // A set top bit in the first decoded byte yields a negative length, which is rejected.
        if (length < 0) {
            throw new IOException("Invalid packet length: " + length);
        }
        // The buffer grows with the data actually received instead of trusting the announced length up front
        byte[] array = new byte[Math.min(length, 4096)];
        int i = 0;
        int n = 0;
        while (n < length) {
            // A full buffer grows to double its size, at least 4096 and at most length. A
            // 10000-byte packet uses 4096, then 8192, then 10000.
            if (n == array.length) {
                array = Arrays.copyOf(array, (int) Math.min((long) length, Math.max(4096L, 2L * array.length)));
            }
            // read may return fewer bytes than asked for, so it loops; -1 before length bytes have
            // arrived ends with EOFException.
            if ((i = serverConnection.input.read(array, n, array.length - n)) == -1) {
                throw new EOFException();
            }
            if (i > 0) {
                n += i;
                // The first chunk also adds 5 header bytes to the received total.
                serverConnection.bytesReceived += i + (n == i ? 5 : 0);
                final int n2 = ServerConnection.instance.bytesReceived + ServerConnection.instance.bytesSent;
                new StringBuffer(String.valueOf(n2 / 1024)).append(".").append(n2 % 1024 / 102).append("Kb");
            }
        }
        // The body is decoded only once it is complete, continuing the same key position used for
        // the length.
        if (serverConnection.encrypted) {
            for (int j = 0; j < array.length; ++j) {
                array[j] = serverConnection.xorOutgoing(array[j]);
            }
        }
        return new Packet(b, array);
    }

    /**
     * Drops the shared instance and sink; getInstance returns null until initialize runs again.
     */
    public static void clears() {
        instance = null;
        sink = null;
        initialized = false;
        counter = 0;
    }
}

/*
 * Keeps one shared client connection: connect hands socket setup to a LoadTask on a new thread,
 * queuePacket passes packets to the static sink, and onEvent appends them to this instance's
 * PacketQueue. writePacket frames each packet as a type byte, a two-byte length and the payload,
 * while readPacket reads a four-byte length and body into a StreamBuffer. With encrypted set,
 * bytes in each direction are XORed with a repeating cipherKey at separate in and out positions.
 * cleanup clears the key, positions, flags and streams so connect can run again.
 */
package game24;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements GameListener {
    private static Connection2 instance;
    private DataOutputStream output;
    public DataInputStream input;
    /**
     * Static so queuePacket can reach it without an instance; it must be set through setSink
     * before queuePacket runs, or that call throws a NullPointerException.
     */
    public static GameListener sink;
    private SocketClient handler;
    public boolean connecting;
    public boolean connected;
    private final PacketQueue queue = new PacketQueue(this);
    private Thread connectThread;
    public Thread readerThread;
    private int bytesSent;
    public int bytesReceived;
    // encryption state
    boolean encrypted;
    public byte[] cipherKey = null;
    /**
     * Next key positions for incoming and outgoing bytes, kept apart so the two directions advance
     * independently; both wrap at the key length and return to 0 in cleanup.
     */
    private byte keyIndexIn;
    private byte keyIndexOut;
    long timestamp;
    public static boolean ready;

    public static void createInstance() {
        instance = new Connection2();
        new ObjectList();
        packetCount = 0;
    }

    public static Connection2 getInstance() {
        return instance;
    }

    public static void setSink(GameListener listener) {
        sink = listener;
    }

    /**
     * Ignores the call while a connection is starting or up, drops packets still queued from
     * before and turns encryption off; the work then runs on a new thread, so the method returns
     * before the connection exists.
     */
    public final void connect(String host, int port) {
        if (connecting || connected) return;
        if (queue.packets != null) queue.packets.removeAllElements();
        encrypted = false;
        handler = null;
        connectThread = new Thread(new LoadTask(this, host, port));
        System.out.println("connect " + host + ":" + port);
        connectThread.start();
        if (TileMap.pathMode == 3) GameScene.session.setConnected(true);
    }

    public static void queuePacket(StreamBuffer packet) {
        sink.onEvent(packet);
    }

    public final void onEvent(StreamBuffer packet) {
        queue.packets.addElement(packet);
    }

    /**
     * Synchronized so two writers cannot interleave their frames or move keyIndexOut out of order.
     * Unencrypted, a 3-byte payload of type 7 goes out as 07, then 00 03, then the three bytes.
     */
    private synchronized void writePacket(StreamBuffer packet) {
        byte[] data = packet.toByteArray();
        try {
            if (encrypted) {
                byte encoded = encodeOut((byte)(packet.type));
                output.writeByte(encoded);
            } else {
                output.writeByte(packet.type);
            }
            if (data != null) {
                int length = data.length;
                // encode length bytes too
                if (encrypted) {
                    byte lenHi = encodeOut((byte)(length >> 8));
                    output.writeByte(lenHi);
                    byte lenLo = encodeOut((byte)(length));
                    output.writeByte(lenLo);
                } else {
                    output.writeShort(length);
                }
                if (encrypted) {
                    for (int i = 0; i < data.length; i++) data[i] = encodeOut(data[i]);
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

    /**
     * XORs with the key byte at keyIndexIn, then steps and wraps the position; with a 4-byte key
     * the positions run 0, 1, 2, 3, 0. XOR undoes itself, so this reverses encodeOut when both
     * sides sit at the same key position.
     */
    private byte decodeIn(byte b) {
        byte result = (byte)((b & 0xFF) ^ (cipherKey[keyIndexIn++] & 0xFF));
    if (keyIndexIn >= cipherKey.length) keyIndexIn %= cipherKey.length;
        return result;
    }

    private byte encodeOut(byte b) {
        byte result = (byte)((b & 0xFF) ^ (cipherKey[keyIndexOut++] & 0xFF));
    if (keyIndexOut >= cipherKey.length) keyIndexOut %= cipherKey.length;
        return result;
    }

    public final void onStop() {
        cleanup();
    }

    /**
     * Clears the key and positions first so a later connection starts at key position 0; fields
     * are nulled so connect builds fresh ones, and any error while closing is printed.
     */
    private void cleanup() {
        cipherKey = null;
        keyIndexIn = 0; keyIndexOut = 0;
        try {
            connecting = false;
            connected = false;
            if (handler != null) { handler.close16(); handler = null; }
            if (output != null) { output.close(); output = null; }
            if (input != null) { input.close(); input = null; }
            readerThread = null;
            if (connectThread != null && connectThread.isAlive()) {
                connectThread.interrupt();
                connectThread = null;
            }
            System.gc();
        } catch (Exception e) { e.printStackTrace(); }
    }

    static SocketClient getHandler(Connection2 connection) {
        return connection.handler;
    }

    static void setHandler(Connection2 connection, SocketClient value) {
        connection.handler = value;
    }

    static void setOutput(Connection2 connection, DataOutputStream stream) {
        connection.output = stream;
    }

    static PacketQueue getQueue(Connection2 connection) {
        return connection.queue;
    }

    static void writePacketTo(Connection2 connection, StreamBuffer packet) {
        connection.writePacket(packet);
    }

    static void cleanupOf(Connection2 connection) {
        connection.cleanup();
    }

    static byte decodeInOf(Connection2 connection, byte b) {
        return connection.decodeIn(b);
    }

    public static int packetCount;

    /**
     * Takes the already-read type byte b and attaches it unchanged to the returned StreamBuffer.
     */
    static StreamBuffer readPacket(Connection2 connection, byte b) throws IOException {
        // decode length, big-endian
        Connection2 conn = connection;
        int i = 0;
        // Big-endian: bytes 00 00 01 2C give a length of 300.
        int length = (conn.decodeIn(conn.input.readByte()) & 0xff) << 24 | (conn.decodeIn(conn.input.readByte()) & 0xff) << 16 | (conn.decodeIn(conn.input.readByte()) & 0xff) << 8 | conn.decodeIn(conn.input.readByte()) & 0xff;
        if (length < 0) throw new IOException("Invalid packet length: " + length);
        // grow the buffer as data arrives instead of trusting the announced length up front
        byte[] data = new byte[Math.min(length, 4096)];
        int read = 0;
        while (read != -1 && i < length) {
            if (i == data.length) {
                // Doubles the buffer but never past length: for 10000 bytes it grows 4096, 8192,
                // then 10000.
                byte[] grown = new byte[(int) Math.min((long) length, (long) data.length * 2)];
                System.arraycopy(data, 0, grown, 0, i);
                data = grown;
            }
            if ((read = conn.input.read(data, i, data.length - i)) > 0) {
                i += read;
                conn.bytesReceived += read + (i == read ? 5 : 0);
                int total = instance.bytesReceived + instance.bytesSent;
                new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
            }
        }
        // A stream that ends early raises EOFException instead of returning a partial packet.
        if (i < length) throw new EOFException("Stream ended before packet was complete");
        if (conn.encrypted) {
            for (int j = 0; j < data.length; j++) {
                data[j] = conn.decodeIn(data[j]);
            }
        }
        return new StreamBuffer(b, data);
    }

    /**
     * Clears all static state; getInstance returns null until createInstance runs again.
     */
    public static void clears() {
        instance = null;
        sink = null;
        ready = false;
        packetCount = 0;
    }

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
        IntegerRegistry.register(105);
        createInstance();
    }
}

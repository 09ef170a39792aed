/*
 * Manages a single server connection shared through a static instance. connect starts a
 * GameStarter thread, and send passes packets to the listener; when that listener is this
 * connection, handleEvent appends them to the PacketQueue. writeMessage frames each packet as a
 * type byte, a 16-bit length and the body. readMessage takes a type byte read elsewhere and reads
 * a 32-bit length and the body. When encrypted is set, every byte is XORed with a repeating key,
 * and each direction keeps its own key cursor. The static helpers give other classes in the
 * package access to the private session, output, queue and cipher.
 */
package game17;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class ServerConnection implements EventHandler {

    /**
     * Created by init and nulled by clears, so getInstance returns null between clears and the
     * next init.
     */
    private static ServerConnection instance;
    private DataOutputStream output;
    public DataInputStream input;
    public static EventHandler listener;
    private SocketClient session;
    public boolean connecting;
    public boolean connected;
    private final PacketQueue queue = new PacketQueue(this);
    private Thread connectThread;
    public Thread readThread;
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    public byte[] key = null;
    /**
     * Separate read and write cursors let both directions step through the same key independently.
     */
    private byte readKeyPos;
    private byte writeKeyPos;
    long timestamp;
    public static boolean ready;
    public static int requestCount;

    public static void init() {
        instance = new ServerConnection();
        new ObjectList();
        requestCount = 0;
    }

    public static void initClass() {
        Loader.addValue(105);
        init();
    }

    static {
        // Runs when the class loads, so the shared instance exists before any caller reaches
        // getInstance.
        Static.regClass(20);
        initClass();
    }

    public static ServerConnection getInstance() {
        return instance;
    }

    public static void setListener(EventHandler handler) {
        listener = handler;
    }

    public final void connect(String address, int port) {
        // A second call while a connect is pending or live is ignored. Otherwise stale queued
        // packets are dropped, and the cipher flag and session are reset before the new thread
        // starts.
        if (!connecting && !connected) {
            if (queue.items != null) {
                queue.items.removeAllElements();
            }
            encrypted = false;
            this.session = null;
            // Connecting on its own thread keeps the caller from blocking on the network.
            this.connectThread = new Thread(new GameStarter(this, address, port));
            System.out.println(new StringBuffer("connect ").append(address).append(":").append(port).toString());
            this.connectThread.start();
            if (MapRegion.pathMode == 3) {
                GameScreen.gameState.setFollowLocked(true);
            }
        }
    }

    /**
     * Goes through the static listener rather than the instance, so packets reach whatever handler
     * setListener installed.
     */
    public static void send(Packet packet) {
        listener.handleEvent(packet);
    }

    public final void handleEvent(Packet packet) {
        this.queue.items.addElement(packet);
    }

    /**
     * Synchronized so frames written from different threads cannot interleave on the stream. A
     * 300-byte body is sent as the type, then length bytes 0x01 and 0x2C, then the 300 bytes. When
     * encrypted, the key cursor advances over the type, both length bytes and then the body, in
     * that order.
     */
    private synchronized void writeMessage(Packet packet) {
        byte[] data = packet.toBytes();
        try {
            byte value;
            if (this.encrypted) {
                value = this.encipherByte(packet.type);
                this.output.writeByte(value);
            } else {
                this.output.writeByte(packet.type);
            }
            if (data != null) {
                int length = data.length;
                if (this.encrypted) {
                    value = this.encipherByte((byte) (length >> 8));
                    this.output.writeByte(value);
                    value = this.encipherByte((byte) length);
                    this.output.writeByte(value);
                } else {
                    this.output.writeShort(length);
                }
                if (this.encrypted) {
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = this.encipherByte(data[i]);
                    }
                }
                this.output.write(data);
                bytesSent += 5 + data.length;
            } else {
                this.output.writeShort(0);
                bytesSent += 5;
            }
            this.output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * XORs with the key byte at the read cursor, then wraps the cursor. With a key of length 4 and
     * cursor 3, key[3] is used, the cursor becomes 4 and wraps to 0. XOR undoes itself, so the
     * same step both enciphers and deciphers; key must be non-null.
     */
    private byte decipherByte(byte value) {
        byte result = (byte) ((key[readKeyPos++] & 255) ^ value & 255);
        if (readKeyPos >= key.length) {
            readKeyPos = (byte) (readKeyPos % key.length);
        }
        return result;
    }

    private byte encipherByte(byte value) {
        byte result = (byte) ((this.key[writeKeyPos++] & 255) ^ value & 255);
        if (writeKeyPos >= key.length) {
            writeKeyPos = (byte) (writeKeyPos % key.length);
        }
        return result;
    }

    public final void stop() {
        this.close();
    }

    private void close() {
        // Clearing the key and resetting both cursors first means the next session's cipher starts
        // at key position 0.
        this.key = null;
        this.readKeyPos = this.writeKeyPos = 0;
        try {
            this.connecting = this.connected = false;
            if (this.session != null) {
                this.session.close9();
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
            // A connect still in progress is interrupted so it does not complete after the close.
            if (this.connectThread != null && this.connectThread.isAlive()) {
                this.connectThread.interrupt();
                this.connectThread = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accessors for same-package callers that have to reach private state of a given connection.
     */
    static SocketClient getSession(ServerConnection connection) {
        return connection.session;
    }

    static void setSession(ServerConnection connection, SocketClient client) {
        connection.session = client;
    }

    static void setOutput(ServerConnection connection, DataOutputStream stream) {
        connection.output = stream;
    }

    static PacketQueue getQueue(ServerConnection connection) {
        return connection.queue;
    }

    static void forwardWrite(ServerConnection connection, Packet packet) {
        connection.writeMessage(packet);
    }

    static void closeSession(ServerConnection connection) {
        connection.close();
    }

    static byte decipherByteOf(ServerConnection connection, byte value) {
        return connection.decipherByte(value);
    }

    /**
     * The 4 length bytes are big-endian and always pass through decipherByte. A length with the
     * top bit set reads as negative and is rejected.
     */
    static Packet readMessage(ServerConnection connection, byte type) throws IOException {
        ServerConnection conn = connection;
        int length = (connection.decipherByte(connection.input.readByte()) & 255) << 24
                | (connection.decipherByte(connection.input.readByte()) & 255) << 16
                | (connection.decipherByte(connection.input.readByte()) & 255) << 8
                | (connection.decipherByte(connection.input.readByte()) & 255);
        if (length < 0) {
            throw new IOException("invalid packet length");
        }
        conn.bytesReceived += 5;
        // The buffer starts at no more than 4096 bytes and doubles toward the length as data
        // arrives; a length of 10000 grows 4096 to 8192, then to 10000.
        byte[] data = new byte[Math.min(length, 4096)];
        int read = 0;
        int offset = 0;
        while (offset < length) {
            if (offset == data.length) {
                byte[] grown = new byte[(int) Math.min((long) length, (long) data.length * 2)];
                System.arraycopy(data, 0, grown, 0, offset);
                data = grown;
            }
            // read may return fewer bytes than asked for, so the loop runs until offset reaches
            // length; -1 ends the stream with EOFException.
            read = conn.input.read(data, offset, data.length - offset);
            if (read == -1) {
                throw new EOFException();
            }
            if (read > 0) {
                offset += read;
                conn.bytesReceived += read;
                int total = instance.bytesReceived + instance.bytesSent;
                new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
            }
        }
        // The body is deciphered only after it has been fully read, continuing the read cursor
        // from the length bytes.
        if (conn.encrypted) {
            for (int i = 0; i < data.length; ++i) {
                data[i] = conn.decipherByte(data[i]);
            }
        }
        return new Packet(type, data);
    }

    /**
     * Resets all static state; getInstance returns null until init runs again.
     */
    public static void clears() {
        instance = null;
        listener = null;
        ready = false;
        requestCount = 0;
    }
}

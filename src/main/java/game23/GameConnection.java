/*
 * Keeps one TCP game connection. connect starts a background thread running ConnectTask, and reset
 * closes everything. Outgoing packets go from the static send to the sink, and onEvent adds them
 * to the PacketQueue. writeFrame writes a type byte, a 2-byte length and the payload. readPacket
 * reads a 4-byte length, then that many payload bytes. When encrypted is set, each byte is XORed
 * with the key, and each direction keeps its own key position, so both ends must handle bytes in
 * the same order.
 */
package game23;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Manages the TCP game connection on a background thread.
 * Sends and receives packets from the server, optionally XOR-encoded with a key.
 */
public final class GameConnection implements Listener {

    /** Singleton instance. */
    private static GameConnection instance;
    /** Listener that outgoing packets are passed to. */
    public static Listener sink;

    public static boolean ready;
    public static int counter;

    // Network state
    private SocketLink session;
    private DataOutputStream output;
    public DataInputStream input;

    public boolean connecting;
    public boolean connected;

    /**
     * Created with this connection as its owner; connect empties its items before each new attempt
     * so packets from an earlier session are not sent.
     */
    private final PacketQueue queue = new PacketQueue(this);
    /** Connection attempt thread. */
    private Thread connectThread;
    /** The read-loop thread. */
    public Thread readThread;

    private int bytesSent;
    public int bytesReceived;

    // Encryption
    boolean encrypted;
    public byte[] key = null;
    /**
     * keyPosOut and keyPosIn are separate cursors into key, one per direction, and reset puts both
     * back to 0.
     */
    private byte keyPosOut;
    private byte keyPosIn;

    long lastActivity;

    public static void initialize() {
        instance = new GameConnection();
        new ObjectList();
        counter = 0;
    }

    static {
        // Class loading runs initStatic, which calls initialize, so getInstance returns an
        // instance until clears runs.
        Static.regClass(20);
        initStatic();
    }

    public static void initStatic() {
        IntCollector.add(105);
        initialize();
    }

    public static GameConnection getInstance() {
        return instance;
    }

    public static void setSink(Listener l) {
        sink = l;
    }

    public final void connect(String host, int port) {
        // Stops a second connect thread from starting while one is pending or live.
        if (connecting || connected) {
            return;
        }
        PacketQueue q = queue;
        if (q.items != null) {
            q.items.removeAllElements();
        }
        // Each new connection starts unencrypted.
        encrypted = false;
        session = null;
        connectThread = new Thread(new ConnectTask(this, host, port));
        System.out.println(new StringBuffer().append("connect ").append(host).append(":").append(port).toString());
        connectThread.start();
        if (TileMap.pathMode == 3) {
            GameScreen2.localPlayer.setInputLocked(true);
        }
    }

    /** Send a packet through the game event system. */
    public static void send(Packet p) {
        // sink must be set through setSink first, or this call throws NullPointerException.
        sink.onEvent(p);
    }

    public final void onEvent(Packet p) {
        // Only queues the packet; the socket write happens in writeFrame.
        queue.items.addElement(p);
    }

    /**
     * Encodes and writes a packet to the output stream.
     * Synchronized to ensure thread-safe socket writes.
     */
    private synchronized void writeFrame(Packet packet) {
        byte[] payload = packet.toByteArray();
        try {
            // Write packet type byte
            if (encrypted) {
                // The type byte uses one key position, then the two length bytes, then each
                // payload byte, in that order.
                byte encoded = encode(packet.type);
                output.writeByte(encoded);
            } else {
                output.writeByte(packet.type);
            }

            if (payload != null) {
                int length = payload.length;
                if (encrypted) {
                    // High byte then low byte, the same big-endian order writeShort uses, so only
                    // the low 16 bits of the length are sent.
                    byte hi = encode((byte)(length >> 8));
                    output.writeByte(hi);
                    byte lo = encode((byte) length);
                    output.writeByte(lo);
                } else {
                    output.writeShort(length);
                }
                if (encrypted) {
                    for (int i2 = 0; i2 < payload.length; i2++) {
                        // Encodes in place, overwriting the array returned by toByteArray.
                        payload[i2] = encode(payload[i2]);
                    }
                }
                output.write(payload);
                bytesSent += 5 + payload.length;
            } else {
                output.writeShort(0);
                bytesSent += 5;
            }
            output.flush();
        } catch (IOException e1) {
            // Write errors are printed and not rethrown, so the caller sees no failure.
            e1.printStackTrace();
        }
    }

    /**
     * XOR-encode a byte with the outgoing key.
     */
    private byte encode(byte value) {
        // Example: key byte 0x10 and value 0x41 give 0x51, and XORing 0x51 with the same key byte
        // gives 0x41 back.
        byte result = (byte) ((key[keyPosOut++] & 0xff) ^ (value & 0xff));
        // Wraps the cursor: with a 3-byte key, after index 2 the cursor is 3, and 3 % 3 = 0.
        if (keyPosOut >= key.length) {
            keyPosOut = (byte) (keyPosOut % key.length);
        }
        return result;
    }

    /**
     * XOR-decode a byte with the incoming key.
     */
    private byte decode(byte value) {
        byte result = (byte) ((key[keyPosIn++] & 0xff) ^ (value & 0xff));
        if (keyPosIn >= key.length) {
            keyPosIn = (byte) (keyPosIn % key.length);
        }
        return result;
    }

    public final void onReset() {
        reset();
    }

    /** Disconnect and clean up all network resources. */
    private void reset() {
        // Clearing the key and both cursors makes the next session start at key index 0.
        key = null;
        keyPosOut = 0;
        keyPosIn = 0;
        try {
            // Flags are cleared before closing, so they read false even if a close below throws.
            connecting = false;
            connected = false;
            if (session != null) {
                session.close15();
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
            // Only a connect thread that is still running is interrupted.
            if (connectThread != null && connectThread.isAlive()) {
                connectThread.interrupt();
                connectThread = null;
            }
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // ===== Accessors for inner classes =====

    static SocketLink getSession(GameConnection c) { return c.session; }
    static void setSession(GameConnection c, SocketLink s) { c.session = s; }
    static void setOutput(GameConnection c, DataOutputStream o) { c.output = o; }
    static PacketQueue getQueue(GameConnection c) { return c.queue; }
    static void sendFrame(GameConnection c, Packet p) { c.writeFrame(p); }
    static void closeStreams(GameConnection c) { c.reset(); }
    static byte decodeByte(GameConnection c, byte b) { return c.decode(b); }

    /**
     * Reads a full packet from the input stream: 4-byte length + data.
     */
    static Packet readPacket(GameConnection c, byte packetType) throws IOException {
        GameConnection conn = c;
        int packetLength = 0;

        // Decode and read the 4-byte length
        int byte0 = conn.decode(conn.input.readByte()) & 0xff;
        int byte1 = conn.decode(conn.input.readByte()) & 0xff;
        int byte2 = conn.decode(conn.input.readByte()) & 0xff;
        int byte3 = conn.decode(conn.input.readByte()) & 0xff;
        packetLength = (byte0 << 24) | (byte1 << 16) | (byte2 << 8) | byte3;

        // A first byte of 0x80 or more makes the int negative, and that length is rejected.
        if (packetLength < 0) {
            throw new IOException("Invalid packet length: " + packetLength);
        }

        // The buffer grows with the data actually received
        byte[] packetData = new byte[Math.min(packetLength, 4096)];
        int bytesRead = 0;
        int totalRead = 0;

        while (totalRead < packetLength) {
            if (totalRead == packetData.length) {
                byte[] grown = new byte[(int) Math.min((long) packetData.length * 2, (long) packetLength)];
                System.arraycopy(packetData, 0, grown, 0, totalRead);
                packetData = grown;
            }
            // read may return fewer bytes than asked, so the loop goes on until packetLength bytes
            // have arrived; -1 means the stream ended early.
            bytesRead = conn.input.read(packetData, totalRead, packetData.length - totalRead);
            if (bytesRead == -1) {
                throw new EOFException();
            }
            if (bytesRead > 0) {
                totalRead += bytesRead;
                // totalRead equals bytesRead only on the first chunk, so the 5 is added once per
                // packet.
                conn.bytesReceived += bytesRead + (totalRead == bytesRead ? 5 : 0); // header size = 5 bytes
                int totalBytes = instance.bytesReceived + instance.bytesSent;
                new StringBuffer(String.valueOf(totalBytes / 1024))
                    .append(".")
                    .append(totalBytes % 1024 / 102)
                    .append("Kb");
            }
        }

        // Decode the payload if encrypted
        if (conn.encrypted) {
            // Decoding after the full read keeps the incoming cursor in stream order: the length
            // bytes first, then the payload.
            for (int i = 0; i < packetData.length; i++) {
                packetData[i] = conn.decode(packetData[i]);
            }
        }

        return new Packet(packetType, packetData);
    }

    public static void clears() {
        // After this, getInstance returns null until initialize runs again.
        instance = null;
        sink = null;
        ready = false;
        counter = 0;
    }
}

/*
 * Keeps one shared client connection. Outgoing packets are framed as a kind byte, a two-byte
 * length and a body; incoming bodies are read behind a four-byte length, and every byte can be
 * XORed with a repeating key. connect starts a ConnectTask thread, and the static helpers give
 * other code in the package reach to the session, output stream, queue, write, read and close
 * paths. handleEvent appends packets to the PacketQueue built around this instance, while
 * sendPacket forwards to whatever listener setListener last stored. Two key cursors advance once
 * per byte, so both ends must XOR bytes in exactly the same order.
 */
package game19;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class Connection2 implements EventListener {
    /**
     * Created by initialize and set to null by clears; getInstance returns null between those
     * calls.
     */
    private static Connection2 instance;
    private DataOutputStream output;
    public DataInputStream input;
    public static EventListener packetSink;
    private SocketClient session;
    public boolean connecting;
    public boolean connected;
    /**
     * The queue is given this connection at construction; connect empties its items before each
     * attempt.
     */
    private final PacketQueue packetQueue = new PacketQueue(this);
    private Thread connectThread;
    public Thread readThread;
    /**
     * Grows by body length plus a fixed 5 per written packet and is never reset in this class.
     */
    private int bytesSent; // out packets bytes
    public int bytesReceived;
    /**
     * When false writePacket sends plain bytes; readPacket checks it only for the body, since the
     * four length bytes always pass through encryptByte.
     */
    boolean xorEnabled;
    /**
     * Repeating XOR key whose length sets where both cursors wrap; closeConnection sets it back to
     * null.
     */
    public byte[] xorKey = null;
    /**
     * Cursor advanced by encryptByte, which readPacket applies to incoming bytes.
     */
    private byte writeKeyIndex;
    /**
     * Cursor advanced by decryptByte, which writePacket applies to outgoing bytes.
     */
    private byte readKeyIndex;
    long lastActivity;
    public static boolean ready;
    public static int state;

    static {
        // Runs once when the class loads, so an instance exists before the first getInstance call.
        Static.regClass(20);
        initClassState();
    }

    public static void initClassState() {
        ClassInit.ensure(105);
        initialize();
    }
//===================================================================================

    public static void initialize() {
        instance = new Connection2();
        new ObjectList();
        state = 0;
    }
//===================================================================================

    public static Connection2 getInstance() {
        return instance;
    }
//===================================================================================

    public static void setListener(EventListener c) {
        packetSink = c;
    }
//===================================================================================

    public final void connect(String host, int port) {
        // Ignored while an attempt is running or a link is up, so a second connect never starts a
        // parallel thread; stop must run first to reconnect.
        if (connecting || connected) {
            return;
        }
        PacketQueue packetQueue;
        // The queue's item list may be null, in which case there is nothing to clear.
        if ((packetQueue = this.packetQueue).items != null) {
            packetQueue.items.removeAllElements();
        }
        xorEnabled = false;
        this.session = null;
        // The socket work runs on its own thread so connect returns at once; connecting and
        // connected are not changed here.
        this.connectThread = new Thread(new ConnectTask(this, host, port));
        System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
        this.connectThread.start();
        if (MapRegion.pathMode == 3) {
            GameView.localPlayer.setPinned(true);
        }
    }
//===================================================================================

    public static void sendPacket(PacketStream packet) {
        // Goes to the current packetSink, which need not be this instance; with no listener set,
        // such as after clears, this throws NullPointerException.
        packetSink.handleEvent(packet);
    }
//===================================================================================

    public final void handleEvent(PacketStream packet) {
        packetQueue.items.addElement(packet);
    }
//===================================================================================

    private synchronized void writePacket(PacketStream packet) {
        byte[] bytes = packet.toBytes();
        try {
            if (this.xorEnabled) {
                // With XOR on, bytes pass through decryptByte one at a time in this order: kind,
                // high length byte, low length byte, then each body byte.
                byte b = this.decryptByte(packet.kind);
                this.output.writeByte(b);
            } else {
                this.output.writeByte(packet.kind);
            }
            if (bytes != null) {
                int length = bytes.length;
                if (this.xorEnabled) {
                    byte b = this.decryptByte((byte) (length >> 8));
                    this.output.writeByte(b);
                    byte b1 = this.decryptByte((byte) length);
                    this.output.writeByte(b1);
                } else {
                    // Big-endian, as in the XOR branch: a length of 300 is sent as 0x01 then 0x2C.
                    this.output.writeShort(length);
                }
                if (this.xorEnabled) {
                    for (int i = 0; i < bytes.length; ++i) {
                        // XORs the array returned by toBytes in place before it is written.
                        bytes[i] = this.decryptByte(bytes[i]);
                    }
                }
                this.output.write(bytes);
                bytesSent += 5 + bytes.length;
            } else {
                // A null body is sent as a zero length with no body bytes, written with writeShort
                // directly.
                this.output.writeShort(0);
                bytesSent += 5;
            }
            this.output.flush();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }
//===================================================================================

    private byte encryptByte(byte b) {
        // XORs with the key byte at the cursor, then advances; on reaching the key length the
        // cursor wraps, so with a 4-byte key cursor 3 uses key[3] and becomes 0.
        byte b1 = (byte) ((this.xorKey[this.writeKeyIndex++] & 255) ^ (b & 255));
        if (this.writeKeyIndex >= this.xorKey.length) {
            this.writeKeyIndex = (byte) (this.writeKeyIndex % this.xorKey.length);
        }
        return b1;
    }
//===================================================================================

    private byte decryptByte(byte b) {
        byte b1 = (byte) ((this.xorKey[this.readKeyIndex++] & 255) ^ (b & 255));
        if (this.readKeyIndex >= this.xorKey.length) {
            this.readKeyIndex = (byte) (this.readKeyIndex % this.xorKey.length);
        }
        return b1;
    }
//===================================================================================

    public final void stop() {
        closeConnection();
    }
//===================================================================================

    private void closeConnection() {
        // Key and both cursors are reset so a later key starts at index 0 on both cursors.
        this.xorKey = null;
        this.writeKeyIndex = (byte) 0;
        this.readKeyIndex = (byte) 0;
        try {
            this.connecting = false;
            this.connected = false;
            if (this.session != null) {
                this.session.close11();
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
            // The thread reference is cleared only when the thread was still alive and got
            // interrupted.
            if (this.connectThread != null && this.connectThread.isAlive()) {
                this.connectThread.interrupt();
                this.connectThread = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//===================================================================================

    static SocketClient getSession(Connection2 c) {
        // These static accessors let code elsewhere in the package reach private members through
        // an instance argument.
        return c.session;
    }
//===================================================================================

    static void setSession(Connection2 c, SocketClient session) {
        c.session = session;
    }
//===================================================================================

    static void setOutput(Connection2 c, DataOutputStream stream) {
        c.output = stream;
    }
//===================================================================================

    static PacketQueue getQueue(Connection2 c) {
        return c.packetQueue;
    }
//===================================================================================

    static void writePacketFor(Connection2 c, PacketStream packet) {
        c.writePacket(packet);
    }
//===================================================================================

    static void disconnectFor(Connection2 c) {
        c.closeConnection();
    }
//===================================================================================

    static byte encryptFor(Connection2 c, byte b) {
        return c.encryptByte(b);
    }
//===================================================================================

    static PacketStream readPacket(Connection2 connection, byte kind) throws IOException {
        Connection2 c = connection;
        // Four length bytes are read big-endian, each XORed through encryptByte first; decoded
        // 0x00 0x00 0x12 0x34 gives 4660.
        int r = (((c.encryptByte(c.input.readByte()) & 255) << 24)
                | ((c.encryptByte(c.input.readByte()) & 255) << 16)
                | ((c.encryptByte(c.input.readByte()) & 255) << 8)
                | (c.encryptByte(c.input.readByte()) & 255));
        // A decoded first byte with its top bit set makes r negative, and it is rejected before
        // anything is allocated.
        if (r < 0) {
            throw new IOException("Invalid packet length: " + r);
        }
        // The buffer starts at no more than 4096 bytes and doubles as data arrives, capped at r:
        // for r = 10000 it grows 4096, 8192, 10000.
        byte[] data = new byte[Math.min(r, 4096)];
        int length = 0;
        int fsize = 0;
        // Stops at end of stream (-1) or once r bytes are in; read may return fewer bytes than
        // asked.
        while (length != -1 && fsize < r) {
            if (fsize == data.length) {
                byte[] grown = new byte[(int) Math.min((long) r, data.length * 2L)];
                System.arraycopy(data, 0, grown, 0, fsize);
                data = grown;
            }
            if ((length = c.input.read(data, fsize, data.length - fsize)) > 0) {
                fsize += length;
                // The extra 5 is added only on the first chunk, when fsize still equals that
                // chunk's length.
                c.bytesReceived += length + (fsize == length ? 5 : 0);
                int bytes = instance.bytesReceived + instance.bytesSent;
                new StringBuffer(String.valueOf(bytes / 1024)).append(".").append(bytes % 1024 / 102).append("Kb");
            }
        }
        // A stream that ends short of r fails the read instead of returning a partial body.
        if (fsize < r) {
            throw new IOException("Stream ended before packet was complete: " + fsize + "/" + r);
        }
        if (fsize < data.length) {
            byte[] trimmed = new byte[fsize];
            System.arraycopy(data, 0, trimmed, 0, fsize);
            data = trimmed;
        }
        if (c.xorEnabled) {
            // The body continues on the same cursor right after the four length bytes.
            for (int j = 0; j < data.length; ++j) {
                data[j] = c.encryptByte(data[j]);
            }
        }
        return new PacketStream(kind, data);
    }
//===================================================================================

    public static void clears() {
        // Resets the statics without closing the instance's streams; sendPacket has no sink until
        // setListener runs again.
        instance = null;
        packetSink = null;
        ready = false;
        state = 0;
    }
}

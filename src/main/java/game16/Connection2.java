/*
 * Keeps one shared client connection that frames packets over socket streams and can mask their
 * bytes with a rolling XOR key. Outgoing packets go to the registered sink; when the sink is this
 * object, handleEvent puts them on the packet queue, and writePacket sends each one as a type
 * byte, a two-byte length and the body. readPacket builds a packet from a given type, a four-byte
 * length and the body. closeStreams tears down streams, threads and key state and clears both
 * flags, so connect can start a fresh session.
 */
package game16;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class Connection2 implements Callback {

    /**
     * Set by the static initializer through createInstance and cleared by clears; readPacket takes
     * both byte totals from it.
     */
    private static Connection2 instance;
    private DataOutputStream output;
    public DataInputStream input;
    public static Callback sink;
    private SocketConnector handler;
    public boolean connecting;
    public boolean connected;
    private final PacketQueue queue = new PacketQueue(this);
    private Thread thread;
    public Thread reader;
    private int bytesWritten;
    public int bytesRead;
    boolean encrypted = false;
    public byte[] cipherKey = null;
    /**
     * Next key index for decoding and for encoding, kept apart so each direction moves through the
     * key on its own.
     */
    private byte inKeyPos;
    private byte outKeyPos;
    long timestamp;
    public static boolean ready = false;
    public static int loginState = 0;

    public static void createInstance() {
        instance = new Connection2();
        new ItemList();
        loginState = 0;
    }

    public static Connection2 getInstance() {
        return instance;
    }

    public static void setSink(Callback callback) {
        sink = callback;
    }

    /**
     * Ignored while a connection is starting or open. Otherwise it drops packets queued in an
     * earlier session and turns encryption off before the startup thread runs, so the new session
     * begins unmasked.
     */
    public final void connect(String host, int port) {
        if (!connecting && !connected) {
            if (queue.items != null) {
                queue.items.removeAllElements();
            }
            encrypted = false;
            handler = null;
            thread = new Thread(new StartupTask(this, host, port));
            System.out.println(new StringBuffer("connect ").append(host).append(":").append(port).toString());
            thread.start();
            if (TileMap.pathMode == 3) {
                GameScene2.playerState.setOnline(true);
            }
        }
    }

    /**
     * The sink must be set with setSink first; when the sink is this connection, its handleEvent
     * queues the packet.
     */
    public static void sendPacket(DataBuffer packet) {
        sink.handleEvent(packet);
    }

    public final void handleEvent(DataBuffer packet) {
        queue.items.addElement(packet);
    }

    /**
     * Synchronized so two writes cannot interleave on the stream. When encrypted, the type byte,
     * both length bytes and the body are XORed in that order, and the body is changed in place in
     * the array from getOutBytes. A null body is sent as length 0. I/O errors are printed and
     * swallowed, so callers never learn that the write failed.
     */
    private synchronized void writePacket(DataBuffer packet) {
        byte[] bytes = packet.getOutBytes();

        try {
            byte value;
            if (encrypted) {
                value = encodeByte(packet.type);
                output.writeByte(value);
            } else {
                output.writeByte(packet.type);
            }

            if (bytes != null) {
                int length = bytes.length;
                if (encrypted) {
                    value = encodeByte((byte) (length >> 8));
                    output.writeByte(value);
                    value = encodeByte((byte) length);
                    output.writeByte(value);
                } else {
                    output.writeShort(length);
                }

                if (encrypted) {
                    for (length = 0; length < bytes.length; ++length) {
                        bytes[length] = encodeByte(bytes[length]);
                    }
                }

                output.write(bytes);
                bytesWritten += 5 + bytes.length;
            } else {
                output.writeShort(0);
                bytesWritten += 5;
            }

            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // XOR with the rolling key for incoming data
    private byte decodeByte(byte value) {
        // Uses the key byte at inKeyPos, then advances and wraps: with a 4-byte key, position 3 is
        // used, the index becomes 4, and 4 % 4 gives 0.
        byte result = (byte) (cipherKey[inKeyPos++] & 255 ^ value & 255);
        if (inKeyPos >= cipherKey.length) {
            inKeyPos %= cipherKey.length;
        }

        return result;
    }

    // XOR with the rolling key for outgoing data
    private byte encodeByte(byte value) {
        byte result = (byte) (cipherKey[outKeyPos++] & 255 ^ value & 255);
        if (outKeyPos >= cipherKey.length) {
            outKeyPos %= cipherKey.length;
        }

        return result;
    }

    public final void onClose() {
        closeStreams();
    }

    /**
     * The key and both positions are cleared before anything is closed, so a later session starts
     * at key index 0 and needs a new key. If a close throws, the error is printed and the rest of
     * the teardown is skipped.
     */
    private void closeStreams() {
        cipherKey = null;
        inKeyPos = 0;
        outKeyPos = 0;

        try {
            connecting = false;
            connected = false;
            if (handler != null) {
                handler.close8();
                handler = null;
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

    static SocketConnector getHandler(Connection2 connection) {
        return connection.handler;
    }

    static void setHandler(Connection2 connection, SocketConnector connector) {
        connection.handler = connector;
    }

    static void setOutput(Connection2 connection, DataOutputStream stream) {
        connection.output = stream;
    }

    static PacketQueue getQueue(Connection2 connection) {
        return connection.queue;
    }

    static void writeTo(Connection2 connection, DataBuffer packet) {
        connection.writePacket(packet);
    }

    static void closeConnection(Connection2 connection) {
        connection.closeStreams();
    }

    static byte decodeByteOf(Connection2 connection, byte value) {
        return connection.decodeByte(value);
    }

    /**
     * The length is four key-decoded bytes in big-endian order, so a set top bit gives a negative
     * value, which is rejected. The buffer starts at no more than 4096 bytes and doubles, capped
     * at the length: for 10000 it grows 4096, 8192, 10000.
     */
    static DataBuffer readPacket(Connection2 connection, byte type) throws IOException {
        int length = ((connection.decodeByte(connection.input.readByte()) & 255) << 24) + ((connection.decodeByte(connection.input.readByte()) & 255) << 16) + ((connection.decodeByte(connection.input.readByte()) & 255) << 8) + (connection.decodeByte(connection.input.readByte()) & 255);

        if (length < 0) {
            throw new IOException("Invalid packet length: " + length);
        }

        byte[] bytes = new byte[Math.min(length, 4096)];
        int count = 0;
        int offset = 0;

        // Stops at end of stream (-1) or once the whole body is in; a short body then raises
        // EOFException below.
        while (count != -1 && offset < length) {
            if (offset == bytes.length) {
                byte[] grown = new byte[(int) Math.min((long) length, (long) bytes.length * 2)];
                System.arraycopy(bytes, 0, grown, 0, offset);
                bytes = grown;
            }
            if ((count = connection.input.read(bytes, offset, bytes.length - offset)) > 0) {
                offset += count;
                // offset equals count only after the first chunk, so each packet adds its five
                // bytes of overhead once.
                connection.bytesRead += count + (offset == count ? 5 : 0);
                int total = instance.bytesRead + instance.bytesWritten;
                // traffic text in Kb, built but not used
                new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
            }
        }

        if (offset < length) {
            throw new EOFException();
        }

        if (connection.encrypted) {
            for (int i = 0; i < bytes.length; ++i) {
                bytes[i] = connection.decodeByte(bytes[i]);
            }
        }

        return new DataBuffer(type, bytes);
    }

    /**
     * The static initializer will not run again, so a new instance needs an explicit
     * createInstance call.
     */
    public static void clears() {
        instance = null;
        sink = null;
        ready = false;
        loginState = 0;
    }

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(105);
        createInstance();
    }
}

/*
 * Wraps a typed packet around in-memory Java data streams. The one-argument constructor opens a
 * DataOutputStream over a growing byte array whose contents getBytes returns, while the package
 * constructor reads a received byte array through a DataInputStream. Each instance holds only the
 * streams its constructor built; the others stay null, so getBytes needs an outgoing packet.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {
    public byte type;
    /** outbound byte stream */
    private ByteArrayOutputStream outBytes = null;
    /** data output */
    private DataOutputStream outStream = null;
    /** inbound byte stream */
    private ByteArrayInputStream inBytes = null;
    /** data input */
    private DataInputStream inStream = null;
    public byte flag = 0;

    /**
     * Leaves all four streams null.
     */
    public PacketBuffer() {
    }

    /** Construct an outgoing packet */
    public PacketBuffer(byte type) {
        this.type = type;
        this.outBytes = new ByteArrayOutputStream();
        this.outStream = new DataOutputStream(this.outBytes);
    }

    /** Construct an incoming packet. */
    PacketBuffer(byte type, byte[] data) {
        this.type = type;
        this.inBytes = new ByteArrayInputStream(data);
        this.inStream = new DataInputStream(this.inBytes);
    }

    public final byte[] getBytes() {
        return this.outBytes.toByteArray();
    }

    public final DataInputStream getInputStream() {
        return this.inStream;
    }

    public final DataOutputStream getOutputStream() {
        return this.outStream;
    }
}

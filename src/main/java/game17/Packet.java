/*
 * Holds a typed message in one of two modes. Packet(byte) builds outgoing data into a growable
 * byte stream, and Packet(byte, byte[]) reads received bytes. Each instance has only one side: the
 * other stream getter returns null. The no-argument constructor has neither stream, so toBytes
 * then throws NullPointerException.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Packet {
    public byte type;
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream outStream = null;
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream inStream = null;
    public byte flags = 0;

    public Packet() {
    }

    public Packet(byte b) {
        this.type = b;
        this.outBuffer = new ByteArrayOutputStream();
        this.outStream = new DataOutputStream(this.outBuffer);
    }

    Packet(byte b, byte[] bArr) {
        this.type = b;
        this.inBuffer = new ByteArrayInputStream(bArr);
        this.inStream = new DataInputStream(this.inBuffer);
    }

    /**
     * Returns a new copy of everything written so far, so later writes do not change the returned
     * array.
     */
    public final byte[] toBytes() {
        return this.outBuffer.toByteArray();
    }

    public final DataInputStream getInputStream() {
        return this.inStream;
    }

    public final DataOutputStream getOutputStream() {
        return this.outStream;
    }
}

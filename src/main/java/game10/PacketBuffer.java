/*
 * Byte-packet holder with a type tag and one of two roles: the type-only constructor makes a
 * writable buffer, and the type-and-data constructor makes a readable one.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {

    public byte type;

    private ByteArrayOutputStream outBytes = null;
    private DataOutputStream out = null;
    private ByteArrayInputStream inBytes = null;
    private DataInputStream input = null;
    public byte mode = 0;

    /**
     * Both streams stay null here.
     */
    public PacketBuffer() {
    }

    public PacketBuffer(byte type) {
        this.type = type;
        outBytes = new ByteArrayOutputStream();
        out = new DataOutputStream(outBytes);
    }

    PacketBuffer(byte type, byte data[]) {
        this.type = type;
        inBytes = new ByteArrayInputStream(data);
        input = new DataInputStream(inBytes);
    }

    /**
     * Returns everything written so far. It needs the writable constructor, because outBytes is
     * null otherwise.
     */
    public final byte[] getBytes() {
        return outBytes.toByteArray();
    }

    /**
     * Returns null unless the buffer was built from received data.
     */
    public final DataInputStream getInput() {
        return input;
    }

    public final DataOutputStream getOutput() {
        return out;
    }
}

/*
 * Carries a packet type byte together with either an in-memory writer for building a payload
 * (public constructor) or a `DataInputStream` over received bytes (package constructor). The
 * streams of the unused direction stay null, so only a writing buffer can give `toByteArray` and
 * only a reading buffer has an input stream.
 */
package game25;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {
    private ByteArrayOutputStream rawOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream rawIn = null;
    private DataInputStream dataIn = null;
    public byte type;
    public byte flags = 0;

    public PacketBuffer() {
    }

    public PacketBuffer(byte type) {
        this.type = type;
        this.rawOut = new ByteArrayOutputStream();
        this.dataOut = new DataOutputStream(this.rawOut);
    }

    PacketBuffer(byte type, byte[] data) {
        this.type = type;
        this.rawIn = new ByteArrayInputStream(data);
        this.dataIn = new DataInputStream(this.rawIn);
    }

    public final byte[] toByteArray() {
        return this.rawOut.toByteArray();
    }

    public final DataInputStream getInputStream() {
        return this.dataIn;
    }

    public final DataOutputStream getOutputStream() {
        return this.dataOut;
    }
}

/*
 * Carries one command byte with either a growable output buffer for building a message or a data
 * stream over received bytes, depending on the constructor used.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Packet {
    public byte type;
    private ByteArrayOutputStream bytesOut = null;
    private DataOutputStream dataOut = null;
    private ByteArrayInputStream bytesIn = null;
    private DataInputStream dataIn = null;
    public byte extra = 0;

    public Packet() {}

    public Packet(byte commandId) {
        type = commandId;
        bytesOut = new ByteArrayOutputStream();
        dataOut = new DataOutputStream(bytesOut);
    }

    Packet(byte commandId, byte[] data) {
        type = commandId;
        bytesIn = new ByteArrayInputStream(data);
        dataIn = new DataInputStream(bytesIn);
    }

    /**
     * Works only for packets made with the one-argument constructor; the other constructors leave
     * bytesOut null.
     */
    public final byte[] toBytes() {
        return bytesOut.toByteArray();
    }

    public final DataInputStream getDataInput() {
        return dataIn;
    }

    public final DataOutputStream getDataOutput() {
        return dataOut;
    }
}

package game11;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// Wraps raw byte arrays with data input and output streams.
public final class PacketBuffer {
    // Packet type/action.
    public byte kind;

    // Output state, set up only by the writing constructor.
    private ByteArrayOutputStream outBuffer = null;
    private DataOutputStream outStream = null;

    // Input state, set up only by the reading constructor.
    private ByteArrayInputStream inBuffer = null;
    private DataInputStream inStream = null;

    public byte flags = 0;

    /**
     * Leaves both stream pairs null, so getInput and getOutput return null and toByteArray throws
     * NullPointerException.
     */
    public PacketBuffer() {
    }

    public PacketBuffer(byte kind) {
        this.kind = kind;
        outBuffer = new ByteArrayOutputStream();
        outStream = new DataOutputStream(outBuffer);
    }

    /**
     * Read-only buffer: outBuffer stays null, so toByteArray throws NullPointerException on an
     * instance built here.
     */
    PacketBuffer(byte kind, byte[] data) {
        this.kind = kind;
        inBuffer = new ByteArrayInputStream(data);
        inStream = new DataInputStream(inBuffer);
    }

    /**
     * Returns everything written through getOutput so far, taken at the moment of the call.
     */
    public final byte[] toByteArray() {
        return outBuffer.toByteArray();
    }

    public final DataInputStream getInput() {
        return inStream;
    }

    public final DataOutputStream getOutput() {
        return outStream;
    }
}

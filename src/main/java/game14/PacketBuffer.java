/*
 * Pairs a packet kind byte with either an output stream for building bytes or an input stream over
 * received bytes, depending on the constructor. The unused side stays null, so toBytes and
 * getOutput need the one-argument constructor and getInput needs the two-argument one.
 */
package game14;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {
    public byte kind;

    
    private ByteArrayOutputStream outBytes = null;

    
    private DataOutputStream out = null;

    
    private ByteArrayInputStream inBytes = null;

    
    private DataInputStream inStream = null;

    
    public byte flag = 0;

    
    public PacketBuffer() {
    }

    
    public PacketBuffer(byte b) {
        kind = b;
        outBytes = new ByteArrayOutputStream();
        out = new DataOutputStream(outBytes);
    }

    
    PacketBuffer(byte b, byte[] bArr) {
        kind = b;
        inBytes = new ByteArrayInputStream(bArr);
        inStream = new DataInputStream(inBytes);
    }

    
    public final byte[] toBytes() {
        return outBytes.toByteArray();
    }

    
    public final DataInputStream getInput() {
        return inStream;
    }

    
    public final DataOutputStream getOutput() {
        return out;
    }
}

/*
 * Holds one typed packet in one direction: the type-only constructor opens an in-memory
 * DataOutputStream whose bytes toByteArray returns, and the constructor taking a byte array reads
 * it through getDataInput. The other direction's streams stay null, and the no-argument
 * constructor leaves all four null.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {

    public byte type;
    private ByteArrayOutputStream bos = null;
    private DataOutputStream dos = null;
    private ByteArrayInputStream bis = null;
    private DataInputStream dis = null;
    public byte state = 0;

    public PacketBuffer()
    {
    }

    public PacketBuffer(byte type)
    {
        this.type = type;
        bos = new ByteArrayOutputStream();
        dos = new DataOutputStream(bos);
    }

    PacketBuffer(byte type, byte[] buffer)
    {
        this.type = type;
        bis = new ByteArrayInputStream(buffer);
        dis = new DataInputStream(bis);
    }

    public final byte[] toByteArray()
    {
        return bos.toByteArray();
    }

    public final DataInputStream getDataInput()
    {
        return dis;
    }

    public final DataOutputStream getDataOutput()
    {
        return dos;
    }
}

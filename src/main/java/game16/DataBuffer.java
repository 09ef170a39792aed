/*
 * Holds one packet's payload with its type byte. The one-argument constructor makes a writable
 * buffer, and getOutBytes returns a copy of what was written. The two-argument constructor reads a
 * received array through getDataIn. An instance has at most one direction set, so the other getter
 * returns null and getOutBytes throws on a reading buffer.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataBuffer
{
  public byte type;
  private ByteArrayOutputStream outBytes = null;
  private DataOutputStream dataOut = null;
  private ByteArrayInputStream inBytes = null;
  private DataInputStream dataIn = null;
  public byte state = 0;

  public DataBuffer() {
  }

  public DataBuffer(byte type)
  {
    this.type = type;
    this.outBytes = new ByteArrayOutputStream();
    this.dataOut = new DataOutputStream(this.outBytes);
  }

  DataBuffer(byte type, byte[] data)
  {
    this.type = type;
    this.inBytes = new ByteArrayInputStream(data);
    this.dataIn = new DataInputStream(this.inBytes);
  }

  public final byte[] getOutBytes()
  {
    return this.outBytes.toByteArray();
  }

  public final DataInputStream getDataIn()
  {
    return this.dataIn;
  }

  public final DataOutputStream getDataOut()
  {
    return this.dataOut;
  }
}

/*
 * Wraps a typed packet for writing or for reading. The one-argument constructor opens an in-memory
 * output stream whose bytes toByteArray returns. The two-argument constructor reads from the given
 * array. The other direction's streams stay null, so toByteArray and getOutputStream need a write
 * buffer and getInputStream needs a read buffer. The no-argument constructor sets up neither.
 */
package game23;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {
   public byte type;
   private ByteArrayOutputStream outBytes = null;
   private DataOutputStream outStream = null;
   private ByteArrayInputStream inBytes = null;
   private DataInputStream inStream = null;
   public byte flag = 0;

   public PacketBuffer() {
   }

   public PacketBuffer(byte type) {
      this.type = type;
      this.outBytes = new ByteArrayOutputStream();
      this.outStream = new DataOutputStream(this.outBytes);
   }

   PacketBuffer(byte type, byte[] data) {
      this.type = type;
      this.inBytes = new ByteArrayInputStream(data);
      this.inStream = new DataInputStream(this.inBytes);
   }

   public final byte[] toByteArray() {
      return this.outBytes.toByteArray();
   }

   public final DataInputStream getInputStream() {
      return this.inStream;
   }

   public final DataOutputStream getOutputStream() {
      return this.outStream;
   }
}

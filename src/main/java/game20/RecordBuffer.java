/*
 * Groups a byte array, a timestamp that starts at -1 and a picture.
 */
package game20;

public final class RecordBuffer {
   public byte[] data = null;
   public long timestamp = -1L;
   public Picture image = null;
}

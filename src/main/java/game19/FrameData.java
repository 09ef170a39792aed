/*
 * Holds a loaded image, its raw bytes and a timestamp that starts at -1.
 */
package game19;

public final class FrameData {
   public GameImage image;
   public byte[] data;
   public long lastUsed = -1L;
}

/*
 * Cache slot pairing raw bytes, a decoded image and last-use time.
 */
package game13;

public final class CacheEntry {
   public long lastUsed = -1L;
   public byte[] data;
   public SizedImage image;
}

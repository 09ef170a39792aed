/*
 * Holds cached bytes, an image and a timestamp that starts at -1.
 */
package game12;

public final class CacheEntry {
    public byte[] data;
    public long timestamp = -1L;
    public GameImage image;
}

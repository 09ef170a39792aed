/*
 * Holds one cached resource as raw bytes, a decoded image and an expiry value that starts at -1.
 */
package game23;

public final class CacheEntry {
    public byte[] data;
    public LoadedImage image;
    public long expiry = -1;
}

/*
 * Holds a cached scaled image or raw bytes, with deadline starting at -1.
 */
package game15;

public final class CacheEntry {

    public ScaledImage image;
    public byte[] data;
    public long deadline;

    public CacheEntry() {
        deadline = -1L;
    }
}

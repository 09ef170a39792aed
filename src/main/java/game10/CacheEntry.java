/*
 * Holds a cached image or byte data with a last-used stamp that starts at -1.
 */
package game10;

public final class CacheEntry {
    public long lastUsed;
    public ScaledImage image;
    public byte[] data;

    public CacheEntry() {
        this.lastUsed = -1L;
    }
}

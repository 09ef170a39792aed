/*
 * Holds cached bytes, a decoded image and a last-use time that starts at -1.
 */
package game18;

public final class CacheEntry
{
    public byte[] data;
    public long lastUsed;
    public ScalableImage image;
    public CacheEntry() {
        this.lastUsed = -1L;
    }
}

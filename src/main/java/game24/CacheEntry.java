/*
 * Holds a cached byte payload, its decoded image and a last-access time.
 */
package game24;

public final class CacheEntry {

    public byte[] data;
    public long lastAccess;
    public LoadedImage image;

    public CacheEntry() {
        this.lastAccess = -1L;
    }
}

/*
 * Holds one cached item: a stamp that starts at -1, an image sheet and raw bytes.
 */
package game11;

public final class CacheEntry {

    public long stamp = -1L;
    public TileSheet image;
    public byte[] data;
}

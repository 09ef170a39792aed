/*
 * Pairs a cached image or byte data with an expiry time that stays -1 until set.
 */
package game26;

public final class CacheEntry {

	public ImageHolder image;

	public byte[] data;

	public long expiry = -1L;
}

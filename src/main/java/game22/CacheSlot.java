/*
 * Holds bytes, a picture and a last-used time starting at -1.
 */
package game22;

public final class CacheSlot {

	public byte[] data;

	public long lastUsed;

	public Picture image;

	public CacheSlot() {
		lastUsed = -1;
	}

}

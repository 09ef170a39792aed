/*
 * Pairs raw image bytes with their decoded sprite and a last-access time, which starts at -1.
 */
package game21;

public final class ImageCacheEntry {

	public byte[] data;
	public long lastAccess;
	public SpriteImage image;

	public ImageCacheEntry() {
		this.lastAccess = -1;
	}

}

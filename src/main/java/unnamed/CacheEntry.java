/*
 * Bundles cached bytes, an image and a sort key starting at -1.
 */
package unnamed;

public final class CacheEntry
{
	public byte[] data;
	public long sortKey;
	public GameImage image;

	public CacheEntry()
	{
		sortKey = -1L;
	}
}

/*
 * Cache slot holding a sprite image or raw bytes, plus a last-use stamp that starts at -1.
 */
package game14;

public final class CacheEntry
{        
	public long lastUsed = -1L;
	
	public SpriteImage image;
	public byte[] data;
	}

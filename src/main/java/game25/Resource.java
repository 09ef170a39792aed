/*
 * Holds a resource's raw bytes and image, with a timestamp starting at -1.
 */
package game25;

//资源
public final class Resource {
	public byte[] data;

	/** 资源时间戳*/
	public long timestamp = -1L;
	public GameImage image;
}

package game12;

// named block of raw resource data
public final class Resource {

	/**
	 * Not set by the constructor; stays 0 unless assigned.
	 */
	public short index;

	// raw bytes of the resource
	public byte[] data;

	public String name;

	public Resource(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}

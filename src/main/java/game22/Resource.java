/*
 * Pairs a name with raw bytes; the constructor leaves kind at 0.
 */
package game22;

public final class Resource {
	public short kind;
	public byte[] data;
	public String name;

	public Resource(String string, byte[] data) {
		this.name = string;
		this.data = data;
	}
}

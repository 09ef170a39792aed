/*
 * Pairs a name with raw bytes; the constructor leaves tag unset.
 */
package game10;

public final class ResourceFile {
	public short tag;
	public byte[] data;
	public String name;
	public ResourceFile(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}
}

/*
 * Pairs a resource name with its raw bytes and a flags value.
 */
package game15;

public final class ResourceEntry
{
	public short flags;
	public byte[] data;
	public String name;

	public ResourceEntry ( String name, byte[] data )
	{
		this.name = name;
		this.data = data;
	}
}

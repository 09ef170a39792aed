/*
 * Plain holder of a short index with flags and level bytes; it has no behavior.
 */
package game15;

public final class PackedRecord
{
	public short index;
	public byte flags;
	public byte level;
	
}

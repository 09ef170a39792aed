/*
 * Holds an id, a type byte, a position set through setCoords, and three coordinate arrays that
 * start empty rather than null.
 */
package game16;

public final class Path
{
	public short id;
	public int posX;
	public int posY;
	public int posZ;
	public byte type;
	public int[] xPath = new int[0];
	public int[] yPath = new int[0];
	public int[] zPath = new int[0];

	public Path(short id, byte type)
	{
		this.id = id;
		this.type = type;
	}

	
	public final void setCoords(int x, int y, int z)
	{
		posX = x;
		posY = y;
		posZ = z;
	}
	
	
	
}

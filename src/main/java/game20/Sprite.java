/*
 * Holds a type id, a level and an x, y, z position, plus point arrays that start empty; setCoords
 * sets all three coordinates together.
 */
package game20;

public final class Sprite
{
    public short typeId;
    public byte level;
    public int x;
    public int y;
    public int z;
    public int[] pathPoints = new int[0];
    public int[] xPoints = new int[0];
    public int[] yPoints = new int[0];

    public Sprite(short layerId, byte levelValue)
    {
        this.typeId = layerId;
        this.level = levelValue;
    }

    public final void setCoords(int coordX, int coordY, int depth)
    {
        this.x = coordX;
        this.y = coordY;
        this.z = depth;
    }
}

/*
 * Holds a map id and kind, one x/y/z point set by setPoint, and three parallel path coordinate
 * arrays that start empty rather than null.
 */
package game25;

public final class MapPoint
{
    public MapPoint(short mapId, byte kind)
    {
        pathX = new int[0];
        pathY = new int[0];
        pathZ = new int[0];
        this.mapId = mapId;
        this.kind = kind;
    }

    public final void setPoint(int x, int y, int z)
    {
        pointX = x;
        pointY = y;
        pointZ = z;
    }

    public short mapId;
    public byte kind;
    public int pointX;
    public int pointY;
    public int pointZ;
    public int[] pathX;
    public int[] pathY;
    public int[] pathZ;
}

/*
 * Holds an item type and level, one coordinate triple, and three parallel path arrays for x, y and
 * z that start empty rather than null.
 */
package game17;

public final class MapItem {
    public short type;
    public byte level;
    public int coordX;
    public int coordY;
    public int coordZ;
    public int[] pathX = new int[0];
    public int[] pathY = new int[0];
    public int[] pathZ = new int[0];

    public MapItem(short type, byte level) {
        this.type = type;
        this.level = level;
    }

    public final void setCoords(int x, int y, int z) {
        this.coordX = x;
        this.coordY = y;
        this.coordZ = z;
    }
}

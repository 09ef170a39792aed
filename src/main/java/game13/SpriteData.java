/*
 * Holds a sprite's kind and level with a position, a scale and three int arrays.
 */
package game13;

public final class SpriteData {
    public short kind;
    public byte level;
    public int posX;
    public int posY;
    public int scale;
    public int[] linkedIds;
    public int[] hitBoxes;
    public int[] waypoints;

    public SpriteData(short kind, byte level) {
        // The arrays start empty rather than null, so readers can take their length at once.
        linkedIds = new int[0];
        hitBoxes = new int[0];
        waypoints = new int[0];
        this.kind = kind;
        this.level = level;
    }

    public final void setPlacement(int x, int y, int s) {
        posX = x;
        posY = y;
        scale = s;
    }
}

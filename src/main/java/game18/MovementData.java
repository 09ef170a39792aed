/*
 * Holds an item id and kind, a grid position with level, and three path arrays for X, Y and flags,
 * which start empty rather than null.
 */
package game18;

public final class MovementData {
    public short itemId;

    public byte kind;
    public int gridX;
    public int gridY;
    public int level;

    public int[] pathXs = new int[0];
    public int[] pathYs = new int[0];
    public int[] pathFlags = new int[0];

    public MovementData(short itemId, byte kind) {
        this.itemId = itemId;
        this.kind = kind;
    }

    public final void setPosition(int gridX, int gridY, int level) {
        this.gridX = gridX;
        this.gridY = gridY;
        this.level = level;
    }
}

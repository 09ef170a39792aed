/*
 * Holds one mutable set of integer x, y and z coordinates.
 */
package game16;

public final class Position {

    public int y;
    public int z;
    public int x;

    public Position(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

/*
 * Mutable integer triple; the constructor takes x, y and z in that order.
 */
package game14;

public final class Vector3 {
    public int y;
    public int z;
    public int x;

    public Vector3(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

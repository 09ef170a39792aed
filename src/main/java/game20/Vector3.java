/*
 * Mutable integer triple; the constructor takes z first, then x and y.
 */
package game20;

public final class Vector3 {

    public int x;
    public int y;
    public int z;

    public Vector3(int z, int x, int y) {
        this.z = z;
        this.x = x;
        this.y = y;
    }
}

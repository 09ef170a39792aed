/*
 * Mutable integer point whose constructor takes z first, then x and y.
 */
package game22;

public final class Point3D {
    public int x;
    public int y;
    public int z;

    public Point3D(final int z, final int x, final int y) {
        this.z = z;
        this.x = x;
        this.y = y;
    }
}

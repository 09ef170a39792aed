package unnamed;

/**
 * Holds three int values.
 */
public final class Point3 {
    public int x, y, z;

    /**
     * The constructor takes z first, then x and y.
     */
    public Point3(int z, int x, int y) {
        this.z = z;
        this.x = x;
        this.y = y;
    }
}

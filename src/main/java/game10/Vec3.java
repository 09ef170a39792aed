/*
 * Holds three ints; the constructor's first argument goes to z, then x, then y.
 */
package game10;

public final class Vec3 {
    public int x;
    public int y;
    public int z;

    public Vec3(int n, int n2, int n3) {
        this.z = n;
        this.x = n2;
        this.y = n3;
    }
}

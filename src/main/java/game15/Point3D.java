/*
 * Integer x, y, z point; the constructor takes them in that order.
 */
package game15;

public final class Point3D
{

    public int y;

    public int z;

    public int x;

    public Point3D(int p_x, int p_y, int p_z)
    {
        x = p_x;
        y = p_y;
        z = p_z;
    }
}

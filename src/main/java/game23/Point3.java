/*
 * Three int coordinates; the constructor takes z first, then x and y.
 */
package game23;

public final class Point3 {
	public int x;
	public int y;
	public int z;

	public Point3(int z, int x, int y) {
		this.z = z;
		this.x = x;
		this.y = y;
	}

}

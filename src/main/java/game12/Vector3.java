/*
 * A plain integer triple; the constructor takes z first, then x and y.
 */
package game12;

public final class Vector3 {

	public Vector3(int z, int x, int y) {
		this.z = z;
		this.x = x;
		this.y = y;
	}
	
	public int x;
	public int y;
	public int z;
	
}

package game24;

public final class Position3 {
	public int y;
	public int z;
	public int x;

	/**
	 * Arguments go in x, y, z order, unlike the field declarations.
	 */
	public Position3( int x, int y, int z ) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}

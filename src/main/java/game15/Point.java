/*
 * Holds a short x/y coordinate pair with a kind byte.
 */
package game15;

public final class Point {
	public short x;
	public short y;
	public byte kind;
}

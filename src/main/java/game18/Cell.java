/*
 * Plain data holder with a short code and two byte flags, and no behavior.
 */
package game18;

public final class Cell {
	public short code;

	public byte flagA;
	public byte flagB;
}

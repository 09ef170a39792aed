/*
 * Holds a short code and two byte fields, with no behaviour.
 */
package game25;

public final class Cell
{
	public short code;
	public byte rank;
	public byte quality;
	
	public Cell() {
	}
}

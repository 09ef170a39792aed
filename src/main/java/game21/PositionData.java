/*
 * Holds two short sizes and a layer byte, with no behaviour.
 */
package game21;

public final class PositionData {
	public short width;
	public short height;
	public byte layer;
}

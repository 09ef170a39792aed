/*
 * Plain holder of a short offset and two byte sizes, accessed through public fields.
 */
package game24;

public final class FrameBounds {

	public short offset;
	public byte sizeX;
	public byte sizeY;

}

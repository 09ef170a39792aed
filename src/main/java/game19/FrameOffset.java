/*
 * Mutable holder of a short image index and two byte-sized offsets.
 */
package game19;

public final class FrameOffset {
	public short imageIndex ;
	public byte offsetX ;
	public byte offsetY ;

	public FrameOffset() {
	}
}

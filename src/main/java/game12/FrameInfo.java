/*
 * Holds one frame's short id and the byte x and y offsets it is drawn at.
 */
package game12;

public final class FrameInfo {
	public short frameId;
	public byte offsetX;
	public byte offsetY;

	public FrameInfo() {
	}
}

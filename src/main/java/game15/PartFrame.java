/*
 * Groups the parts of one frame, each with x, y and kind.
 */
package game15;

public final class PartFrame {

	public Point[] parts;
	
	public PartFrame() {
	}
}

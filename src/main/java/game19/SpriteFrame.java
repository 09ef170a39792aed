/*
 * Holds one frame's parts, filled in by SpriteData while parsing.
 */
package game19;

public final class SpriteFrame {
	public SpriteFrame() {
		super();
	}

	public PointData parts[];
}

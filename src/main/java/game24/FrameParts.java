/*
 * Holds the sprite parts of one frame, filled in by SpriteData.
 */
package game24;

public final class FrameParts {
	public SpriteSize[] parts;
	
	public FrameParts(){}
}

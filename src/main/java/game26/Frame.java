/*
 * Holds one frame's Footprint parts, filled in by SpriteData while parsing.
 */
package game26;

public final class Frame {
    public Footprint[] parts;
}

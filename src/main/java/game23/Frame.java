/*
 * Holds one sprite frame as an array of Offset parts, filled by SpriteData2.
 */
package game23;

public final class Frame {
    public Offset[] parts;
}

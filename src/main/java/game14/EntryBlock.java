/*
 * Groups the sprite offsets that make up one map block.
 */
package game14;

public final class EntryBlock {
    public SpriteOffset[] offsets;
}

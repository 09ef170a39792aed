/*
 * Holds one frame's tile regions, which SpriteSheet fills while parsing.
 */
package game13;

public final class SpriteFrame {
    public TilePoint[] regions;

    public SpriteFrame() {
    }
}

/*
 * Holds the tile positions that make up one group read by SpriteData.
 */
package game12;

public final class PartGroup {
    public PartGroup(){

    }

    public TilePosition[] parts;
}

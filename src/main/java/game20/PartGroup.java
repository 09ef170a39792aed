/*
 * Holds one group of points, filled by TileMapData while it parses.
 */
package game20;

public final class PartGroup {
    
    public ShortPoint[] points;
    
}

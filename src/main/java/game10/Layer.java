/*
 * Holds one map layer's cells as tile coordinates, filled by MapData.
 */
package game10;

public final class Layer {
    public TileCoord[] cells;
}

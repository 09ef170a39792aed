/*
 * Plain holder of a tile's color index, code and flag byte.
 */
package game22;

public final class TileInfo {
    public byte colorIndex;
    public short code;
    public byte flags;
}

/*
 * Holds a cell's short x and y coordinates and a byte of flags.
 */
package game22;

public final class TileCell {
    public short x;
    public short y;
    public byte flags;
}

/*
 * Plain data holder with no behaviour: a short kind plus byte level and count fields.
 */
package game13;

public final class TileEntry {

    public short kind;
    public byte level;
    public byte count;
}

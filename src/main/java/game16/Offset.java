/*
 * Plain holder for a byte draw order and a short x/y offset pair.
 */
package game16;

public final class Offset {
    public byte zOrder;
    public short offsetX;
    public short offsetY;
}

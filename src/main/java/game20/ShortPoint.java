/*
 * Holds a short x and y pair with a byte size.
 */
package game20;

public final class ShortPoint {
    public short x;
    public short y;
    public byte size;
}

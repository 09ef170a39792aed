/*
 * Plain holder for a width, a height and a kind byte.
 */
package game19;

public final class PointData {
    public short width;

    public short height;

    public byte kind;
}

/*
 * Holds a kind byte together with a height and a width.
 */
package game23;

public final class Offset
{
    public byte kind;
    public short height;
    public short width;
}

/*
 * Holds five byte values that the constructor sets; callers read or change them directly through
 * public fields.
 */
package game13;

public final class Attributes
{

    public Attributes(byte byte0, byte byte1, byte byte2, byte byte3, byte byte4)
    {
        first = byte0;
        second = byte1;
        third = byte2;
        fourth = byte3;
        fifth = byte4;
    }

    public byte second;
    public byte third;
    public byte fourth;
    public byte fifth;
    public byte first;
}

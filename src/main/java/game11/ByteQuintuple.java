/*
 * Holds five public byte fields; the constructor stores its first argument in fifth and the next
 * four in first through fourth.
 */
package game11;

public final class ByteQuintuple {

    public byte first;
    public byte second;
    public byte third;
    public byte fourth;
    public byte fifth;

    public ByteQuintuple(byte byte0, byte byte1, byte byte2, byte byte3, byte byte4) {
        fifth = byte0;
        first = byte1;
        second = byte2;
        third = byte3;
        fourth = byte4;
    }
}

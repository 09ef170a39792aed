/*
 * Holds five public bytes. The constructor rotates its arguments, storing the first in fifth and
 * the remaining four in first through fourth.
 */
package game19;

public final class FiveBytes {

    public byte first;
    public byte second;
    public byte third;
    public byte fourth;
    public byte fifth;

    public FiveBytes(byte b1, byte b2, byte b3, byte b4, byte b5) {
        this.fifth = b1;
        this.first = b2;
        this.second = b3;
        this.third = b4;
        this.fourth = b5;
    }
}

/*
 * Holds five public bytes, which the constructor fills in argument order from first to fifth.
 */
package game26;

public final class FiveByteRecord {
    public byte second;
    public byte third;
    public byte fourth;
    public byte fifth;
    public byte first;

    public FiveByteRecord(byte by, byte by2, byte by3, byte by4, byte by5) {
        this.first = by;
        this.second = by2;
        this.third = by3;
        this.fourth = by4;
        this.fifth = by5;
    }
}

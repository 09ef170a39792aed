/*
 * Holds five public bytes; the constructor stores its first argument in fifth and the next four in
 * first through fourth.
 */
package game25;

public final class ByteRecord
{
  public byte first;
  public byte second;
  public byte third;
  public byte fourth;
  public byte fifth;

  public ByteRecord(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5)
  {
    this.fifth = paramByte1;
    this.first = paramByte2;
    this.second = paramByte3;
    this.third = paramByte4;
    this.fourth = paramByte5;
  }
}

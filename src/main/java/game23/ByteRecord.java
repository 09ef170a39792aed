/*
 * Plain holder of five public byte fields, each set once by the constructor.
 */
package game23;

public final class ByteRecord
{
  public byte value0;
  public byte value1;
  public byte value2;
  public byte value3;
  public byte value4;

  /**
   * Arguments rotate: the first goes to value4, and the next four go to value0 through value3.
   */
  public ByteRecord(byte paramByte1, byte paramByte2, byte paramByte3, byte paramByte4, byte paramByte5)
  {
    this.value4 = paramByte1;
    this.value0 = paramByte2;
    this.value1 = paramByte3;
    this.value2 = paramByte4;
    this.value3 = paramByte5;
  }
}

package game20;

/**
 * Holds five bytes and places no limits on their values.
 */
public final class ByteQuintuple {
   public byte firstByte;
   public byte secondByte;
   public byte thirdByte;
   public byte fourthByte;
   public byte fifthByte;

   // the first argument goes into the last field, the others fill the fields in order
   public ByteQuintuple(byte fifth, byte first, byte second, byte third, byte fourth) {
      this.fifthByte = fifth;
      this.firstByte = first;
      this.secondByte = second;
      this.thirdByte = third;
      this.fourthByte = fourth;
   }
}

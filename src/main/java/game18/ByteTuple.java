/*
 * Holds five public byte fields. The constructor takes valueE first, then valueA through valueD,
 * so argument order differs from field order.
 */
package game18;

public final class ByteTuple {

   public byte valueA;
   public byte valueB;
   public byte valueC;
   public byte valueD;
   public byte valueE;


   public ByteTuple(byte valueE, byte valueA, byte valueB, byte valueC, byte valueD) {
      this.valueE = valueE;
      this.valueA = valueA;
      this.valueB = valueB;
      this.valueC = valueC;
      this.valueD = valueD;
   }
}

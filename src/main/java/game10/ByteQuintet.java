/*
 * Holds five public bytes. The constructor stores its n-th argument in valueN, whatever order the
 * fields are declared in.
 */
package game10;

public final class ByteQuintet {
    public byte value1;
    public byte value2;
    public byte value3;
    public byte value4;
    public byte value0;

    public ByteQuintet(byte byte0, byte byte1, byte byte2, byte byte3, byte byte4) {
        super();
        this.value0 = byte0;
        this.value1 = byte1;
        this.value2 = byte2;
        this.value3 = byte3;
        this.value4 = byte4;
    }
}

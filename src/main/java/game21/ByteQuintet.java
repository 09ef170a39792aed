/*
 * Holds five public bytes; the constructor puts a in fifth, and b through e in first through
 * fourth.
 */
package game21;

public final class ByteQuintet {
	
	public byte first, second, third, fourth, fifth;

	public ByteQuintet(byte a, byte b, byte c, byte d, byte e) {
		this.fifth = a;
		this.first = b;
		this.second = c;
		this.third = d;
		this.fourth = e;
	}
}

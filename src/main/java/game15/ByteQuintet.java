/*
 * Holds five public byte fields; the constructor takes fifth as its first argument, then first
 * through fourth.
 */
package game15;

public final class ByteQuintet {
	public byte first;
	public byte second;
	public byte third;
	public byte fourth;
	public byte fifth;

	public ByteQuintet(byte fifth, byte first, byte second, byte third, byte fourth) {
		this.fifth = fifth;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}

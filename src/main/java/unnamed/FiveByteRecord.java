/*
 * Holds five public byte fields; the constructor takes the value for fifth first, then first
 * through fourth, in that order.
 */
package unnamed;

/**
 * Struct for holding five bytes.
 */
public final class FiveByteRecord
{
	public byte first;
	
	public byte second;
	
	public byte third;
	
	public byte fourth;
	
	public byte fifth;
	

	public FiveByteRecord(byte fifth, byte first, byte second, byte third, byte fourth)
	{
		this.fifth = fifth;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
}

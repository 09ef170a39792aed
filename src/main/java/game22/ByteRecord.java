/*
 * Holds five public bytes, all set by one constructor whose first argument goes to red, not to
 * type.
 */
package game22;

public final class ByteRecord {
	
	public byte type;
	public byte green;
	public byte blue;
	public byte alpha;
	public byte red;

	   public ByteRecord(byte arg1, byte arg2, byte arg3, byte arg4, byte arg5) {
	        red = arg1;
	        type = arg2;
	        green = arg3;
	        blue = arg4;
	        alpha = arg5;
	    }

}

/*
 * Pairs a name with a byte array and a short kind code.
 */
package game13;

public final class NamedData {
	public short kind;
	public byte[] data;

	public String name;

	public NamedData(String n, byte[] d) {
		name = n;
		data = d;
	}
}

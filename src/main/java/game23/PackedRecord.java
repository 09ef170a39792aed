/*
 * Plain data holder pairing a short code with two byte fields.
 */
package game23;

public final class PackedRecord {
	public short code;
	public byte major;
	public byte minor;
}

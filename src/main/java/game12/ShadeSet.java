/*
 * Holds five shade bytes. The constructor shifts them by one: argument shade1 goes into field
 * shade5, and each later argument into the field numbered one lower.
 */
package game12;

public final class ShadeSet
{

	public byte shade1;

	public byte shade2;

	public byte shade3;

	public byte shade4;

	public byte shade5;

	public ShadeSet(byte shade1, byte shade2, byte shade3, byte shade4, byte shade5)
	{
		this.shade5 = shade1;
		this.shade1 = shade2;
		this.shade2 = shade3;
		this.shade3 = shade4;
		this.shade4 = shade5;
	}
}

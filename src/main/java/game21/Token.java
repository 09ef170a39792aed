/*
 * Small value holder built from a kind and a count (optionally with a slot), from text with level
 * and flags, or from text with a count; slot stays -1 unless the slot constructor sets it.
 */
package game21;

public final class Token {
	public byte level;
	public byte flags;
	public byte slot = -1;
	public String text;
	public byte kind;
	public int count;

	public Token( byte kind, int count )
	{
		this.kind = kind;
		this.count = count;
	}

	public Token( byte kind, int count, byte slot )
	{
		this.kind = kind;
		this.count = count;
		this.slot = slot;
	}

	public Token ( String s, byte level, byte flags )
	{
		text = s;
		this.level = level;
		this.flags = flags;
		slot = -1;
	}

	public Token ( String text, int count )
	{
		this.text = text;
		this.count = count;
	}
}

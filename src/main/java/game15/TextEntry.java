package game15;

/**
 * Text row record whose constructor derives offset, the pixels by which the label's measured width
 * overflows the space left beside it.
 */
public final class TextEntry
{
	
	public String name;
	public String label;
	public int height;
	public int width;
	public int offset;
	public short kind;
	public byte level;
	public static byte stateNone;
	public static byte stateOne;
	public static byte stateTwo;
	
	public TextEntry()
	{
		level = -1;
	}
	
	public TextEntry(String name, String label, int width, int height, short kind, byte level)
	{
		this.level = -1;
		this.name = name;
		this.label = label;
		this.height = height;
		this.width = width;
		this.kind = kind;
		this.level = level;
		// Space is 260 capped at the screen width, minus 130. On a 200-pixel screen that leaves
		// 70, so a 100-pixel label gets offset 30 plus 30, which is 60. A label that fits gives
		// zero or a negative offset.
		int offsetHeight = 260;
		if(offsetHeight > GameScreen2.screenWidth)
			offsetHeight = GameScreen2.screenWidth;
		offsetHeight -= 130;
		offset = Fonts.renderer.measureWidth(label) - offsetHeight;
		if(offset > 0)
			offset += 30;
	}
	
	public static void clears()
	{
		stateNone = 0;
		stateOne = 0;
		stateTwo = 0;
	}
	
	/**
	 * Runs at class load through cinitclone. clears zeroes all three values.
	 */
	public static void initConstants()
	{
		stateNone = -1;
		stateOne = 1;
		stateTwo = 2;
	}
	
	public static void cinitclone()
	{
		InitTrace.enter(86);
		initConstants();
	}
	
	static
	{
		Static.regClass(24);
		cinitclone();
	}
	
}

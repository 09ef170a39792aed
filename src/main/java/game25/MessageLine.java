/*
 * Holds one message line with its sender, text, type, index, flags and icon type, plus three
 * static type codes set when the class loads. When built with text, it records how far the text
 * overruns the available width.
 */
package game25;

public final class MessageLine
{
	public String sender;
	public String text;
	public int lineIndex;
	public int lineType;
	public int textWidth;
	public short flags;
	public byte iconType;
	public static byte typeNone;
	public static byte typeFriend;
	public static byte typeClan;
	
	static {
		Static.regClass(24);
		initClass();
	}
	public static void setTypes(){
		typeNone = -1;
		typeFriend = 1;
		typeClan = 2;
	}
	
	public static void initClass(){
		IntRegistry.add(86);
		setTypes();
	}
	
	{
		this.iconType = -1;
	}
	
	public MessageLine() {
	}

	public MessageLine(final String sender, final String text, final int lineType, final int lineIndex, final short flags, final byte iconType) {
		this.sender = sender;
		this.text = text;
		this.lineIndex = lineIndex;
		this.lineType = lineType;
		this.flags = flags;
		this.iconType = iconType;
		// The available width is min(260, screenWidth) minus 130, and any overrun gets 30 added.
		// For example, on a 240-wide screen the space is 110, so text 150 wide gives 40 then 70;
		// text 100 wide gives -10, which stays as is.
		int n = 260;
		final int limit = n;
		final int screenWidth = LoopCanvas.screenWidth;
		if (limit > screenWidth) {
			n = screenWidth;
		}
		final int n2 = n - 130;
		this.textWidth = Fonts.FontRenderer.stringWidth(text) - n2;
        if (this.textWidth > 0)
           this.textWidth += 30;
    }

	public static void clearStatics() {
		// typeNone becomes 0 here, not -1, until setTypes runs again.
		typeNone = 0;
		typeFriend = 0;
		typeClan = 0;
	}
}

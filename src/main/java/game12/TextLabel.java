/*
 * A named text entry with width bounds, flags, a kind and a precomputed overflow amount, plus
 * three alignment constants that are set on class load.
 */
package game12;

public final class TextLabel {
	public int minWidth;
	public int maxWidth;
	public String text;
	public short flags;
	public String name;
	public int alignOffset;
	public byte kind;
	public static byte ALIGN_NONE;
	public static byte ALIGN_START;
	public static byte ALIGN_END;

	public TextLabel() {
		kind = -1;
	}

	public TextLabel(String name, String text, int minWidth, int maxWidth, short flags, byte kind) {
		this.kind = -1;
		this.name = name;
		this.text = text;
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;
		this.flags = flags;
		this.kind = kind;
		// alignOffset is how far the text's width exceeds the screen width capped at 260, minus
		// 130, plus 30 more when it does exceed. At screen width 240 the span is 110, so text 150
		// wide gives 40 + 30 = 70. Text no wider than the span gives zero or less.
		int span = 260;
		if (span > GameScreen.screenWidth)
			span = GameScreen.screenWidth;
		span -= 130;
		alignOffset = Fonts.FontRenderer.stringWidth(text) - span;
		if (alignOffset > 0)
			alignOffset += 30;
	}

	public static void setDefaults() {
		ALIGN_NONE = -1;
		ALIGN_START = 1;
		ALIGN_END = 2;
	}

	/**
	 * Zeroes the constants, and setDefaults restores them.
	 */
	public static void clears() {
		ALIGN_NONE = 0;
		ALIGN_START = 0;
		ALIGN_END = 0;
	}

	public static void cinitclone() {
		Loader.addValue(86);
		setDefaults();
	}

	static {
		Static.regClass(24);
		cinitclone();
	}
}

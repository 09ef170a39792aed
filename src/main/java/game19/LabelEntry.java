/*
 * Label with a name, text, size, code and flags, plus textOffset, which measures how far the
 * rendered text overruns the space left for it.
 */
package game19;

public final class LabelEntry {
	public static byte kindUnset;
	public static byte kindFirst;
    public static byte kindSecond;
	public String name;
	public String text;
	public int height;
	public int width;
	public short code;
	public byte flags = -1;
	public int textOffset;

	public static void clears() {
		// Zeroes all three kinds; initKinds sets them again.
		kindSecond = (kindFirst = (kindUnset = 0));
	}

	public static void initKinds() {
		kindUnset = (byte) 255;
		kindFirst = (byte) 1;
		kindSecond = (byte) 2;
	}

public static void cinitclone() {
		IntRegistry.addValue(86);
		initKinds();
	}

static {
		Static.regClass(24);
		cinitclone();
	}

	public LabelEntry() {

	}

	

	public LabelEntry(String name, String text, int width, int height,
			short code, byte flags) {
		super();
		this.name = name;
		this.text = text;
		this.height = height;
		this.width = width;
		this.code = code;
		this.flags = flags;
		// Available width is min(260, screenWidth) - 130. For a 240 px screen that is 110: text
		// measuring 150 gives 40, then 70 after the +30; text measuring 100 keeps -10.
		int wrapLimit = 260;
		if(wrapLimit > MainCanvas.screenWidth)
			wrapLimit = MainCanvas.screenWidth;
		wrapLimit -= 130;
		textOffset = Fonts.FontRenderer.measure(text) - wrapLimit;
		if(textOffset > 0)
			textOffset += 30;

	}

}

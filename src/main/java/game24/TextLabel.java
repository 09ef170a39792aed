/*
 * Holds one named text entry and how far its text overflows a display width. The alignment
 * constants are set on class load and zeroed by clears.
 */
package game24;

public final class TextLabel {

	public String name;
	public String text;
	public int height;
	public int width;
	public short flags;
	public int offsetX;
	public byte kind;
	public static byte alignLeft;
	public static byte alignCenter;
	public static byte alignRight;

	public TextLabel() {
		this.kind = -1;
	}

	/**
	 * l becomes height. offsetX is the text width minus (min(260, screenWidth) - 130), plus 30
	 * when positive; for example, 150 pixels on a 240 screen gives 70.
	 */
	public TextLabel(String name, String text, int width, int l, short flags,
			byte type) {
		this.kind = -1;
		this.name = name;
		this.text = text;
		this.height = l;
		this.width = width;
		this.flags = flags;
		this.kind = type;
		int width2 = 260;
		width2 = ((260 > GameScreen.screenWidth) ? GameScreen.screenWidth : 260)
				- 130;
		this.offsetX = Fonts.FontRenderer.measureWidth(text) - width2;
		if (this.offsetX > 0) {
			this.offsetX += 30;
		}
	}

	public static void initConstants() {
		TextLabel.alignLeft = -1;
		TextLabel.alignCenter = 1;
		TextLabel.alignRight = 2;
	}

	public static void cinitclone() {
		IntegerRegistry.register(86);
		initConstants();
	}

	public static void clears() {
		TextLabel.alignLeft = (TextLabel.alignCenter = (TextLabel.alignRight = 0));
	}

	static {
		Static.regClass(24);
		cinitclone();
	}

}

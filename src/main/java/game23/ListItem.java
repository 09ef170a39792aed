/*
 * Holds one list entry's name, label, grid position, flags and kind, and its constructor measures
 * how far the label overflows its space. The static initializer sets the three state constants,
 * and clears() sets them back to zero.
 */
package game23;

/**
 * Generic menu item for list display.
 */

final public class ListItem {
	public String name;
	public String label;
	public int top;
	public int left;
	public int offset;
	public short flags;
	public byte kind = -1;

	public static byte STATE_UNSET;
	public static byte STATE_ON;
	public static byte STATE_OFF;

	public ListItem() {
	}

	public ListItem(String name, String label, int column, int row, short flags, byte kind) {
		this.name = name;
		this.label = label;
		this.top = row;
		this.left = column;
		this.flags = flags;
		this.kind = kind;

		int screenWidth = GameScreen.cns_width;
		int maxWidth = 260;
		if (maxWidth > screenWidth) maxWidth = screenWidth;
		int labelWidth = Fonts.FontRenderer.stringWidth(label);
		int availableWidth = maxWidth - 100 - 30;
		// The label gets the capped width minus 130; e.g. screen 240 gives 110, so a 150-wide
		// label yields 40, then 70, while a fitting label leaves offset zero or below.
		this.offset = labelWidth - availableWidth;
		if (this.offset > 0) this.offset += 30;
	}

	/** Resets static fields to zero. */
	public static void clears() {
		STATE_UNSET = 0;
		STATE_ON = 0;
		STATE_OFF = 0;
	}

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static void initConstants() {
		STATE_UNSET = -1;
		STATE_ON = 1;
		STATE_OFF = 2;
	}

	public static void cinitclone() {
		IntCollector.add(86);
		initConstants();
	}
}

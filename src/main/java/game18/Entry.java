package game18;

public final class Entry {
	/* Level byte, -1 when unset */
	public byte level = -1;

	/* Kind constants */
	public static byte kindNone;
	public static byte kindFirst;
	public static byte kindSecond;

	/* Flags */
	public short flags;

	/* Height, width, and how far the name text overflows the available width */
	public int height;
	public int width;
	public int extent;

	/* Content */
	public String text;

	/* Title text */
	public String name;

	/* Initialize class */
	static {
		Static.regClass(24);
		initStatics();
	}

	/* Initialize static integer constants */
	public static void initKinds() {
		// clearKinds sets these back to 0.
		Entry.kindNone = -1;
		Entry.kindFirst = 1;
		Entry.kindSecond = 2;
	}

	/* Init static variable */
	public static void initStatics() {
		Class229.add(86);
		Entry.initKinds();
	}

	/* Do nothing */
	public Entry() {
	}

	/*
	 * Create an entry and measure how far its name overflows the available
	 * width
	 */
	public Entry(String text, String name, int height, int width, short flags,
			byte level) {
		this.text = text;
		this.name = name;
		this.width = width;
		this.height = height;
		this.flags = flags;
		this.level = level;

		// The available width is the screen width minus 130, capped at 130 once the screen is
		// wider than 260.
		int left = GameCanvas.screenWidth - 130;

		/* Check if remaining page width enough */
		if (GameCanvas.screenWidth > 260) {
			left = 260 - 130;
		}

		// With screenWidth 240 and a name 150 wide: left is 110, extent is 40, and after the
		// padding it is 70. Zero or less means the name fits and is left unpadded.
		extent = Fonts.FontRenderer.measure(name) - left;
		if (extent > 0) {
			extent += 30;
		}
	}

	/* Reset kind constants */
	public static void clearKinds() {
		Entry.kindNone = 0;
		Entry.kindFirst = 0;
		Entry.kindSecond = 0;
	}
}

package game26;

public final class Message2 {
	/**
	 * Text content shown by the message.
	 */
	public String text;
	/**
	 * Flag set when the message has finished.
	 */
	public boolean finished;
	/**
	 * Flag marking active text.
	 */
	public boolean scrolling;
	/**
	 * Icon index; adds space to the width when non-negative.
	 */
	public short iconIndex;
	/**
	 * Font used when drawing the text.
	 */
	public Fonts font;
	/**
	 * Elapsed frames for the message.
	 */
	public int elapsed;
	/**
	 * Current horizontal scroll position.
	 */
	public int x;
	/**
	 * Current vertical offset of the message.
	 */
	public int yOffset;
	/**
	 * Total message width in pixels.
	 */
	private int textWidth;
	/**
	 * Scroll speed in pixels per frame.
	 */
	private int scrollSpeed;
	/**
	 * Maximum allowed frames.
	 */
	private int maxTicks;
	/**
	 * Kind of message.
	 */
	public byte kind;

	/**
	 * Create a starting message with defaults.
	 */
	public Message2(String text, byte kind) {
		this.finished = false;
		this.scrolling = true;
		this.iconIndex = -1;
		this.font = Fonts.regularFont;
		this.elapsed = 0;
		this.text = text;
		this.kind = kind;
	}

	/**
	 * Set up geometry based on the text width.
	 */
	public final void layout(Fonts font) {
		// Null or empty text finishes at once and leaves the geometry unchanged.
		if (this.text == null) {
			this.finished = true;
			return;
		}
		if (this.text.length() == 0) {
			this.finished = true;
			return;
		}
		this.elapsed = 0;
		this.finished = false;
		setFont(font);
		// Kind 10 stays centred without scrolling for 70 ticks. It skips the textWidth and yOffset
		// setup.
		if (this.kind == 10) {
			this.scrollSpeed = 0;
			this.maxTicks = 70;
			this.x = Hud.screenWidth / 2;
			return;
		}
		this.textWidth = this.font.stringWidth(this.text);
		if (this.iconIndex >= 0) {
			this.textWidth += 30;
		}
		this.x = 0;
		this.maxTicks = 500;
		this.yOffset = 25;
		// Text narrower than the screen stays centred for 150 ticks: screen 240 and text 100 give
		// x = 170. Wider text scrolls 2 pixels per frame for up to 500 ticks.
		if (this.textWidth < Hud.screenWidth) {
			this.scrollSpeed = 0;
			this.maxTicks = 150;
			this.x = Hud.screenWidth / 2 + this.textWidth / 2;
		} else {
			this.scrollSpeed = 2;
		}
	}

	/**
	 * Choose the message font from styles.
	 */
	public final void setFont(Fonts font) {
		if (font != null) {
			this.font = font;
			return;
		}
		// An explicit font wins. Unlisted kinds keep the current font.
		switch (kind) {
			case 0:
				this.font = Fonts.regularFont;
				break;
			case 1:
			case 5:
				this.font = Fonts.boldFont;
				break;
			case 2:
				this.font = Fonts.titleFont;
				break;
			case 10:
				this.font = Fonts.regularFont;
				break;
			default:
				break;
		}
	}

	/**
	 * Scroll the text and finish when it finishes.
	 */
	public final void tick() {
		if (this.scrolling) {
			// elapsed only grows while scrolling, so a stopped message never reaches maxTicks.
			this.elapsed++;
			this.x += this.scrollSpeed;
		}
		if (this.elapsed <= this.maxTicks) {
			if (this.x <= this.textWidth + Hud.screenWidth) {
				if (this.yOffset <= 0) {
					return;
				}
				// The offset slides 10 per tick down to 0: 25, 15, 5, 0.
				this.yOffset -= 10;
				if (this.yOffset >= 0) {
					return;
				}
				this.yOffset = 0;
			} else {
				this.finished = true;
			}
		} else {
			this.finished = true;
		}
	}
}

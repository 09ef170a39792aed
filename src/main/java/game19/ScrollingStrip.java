/*
 * Lays out icons in 29-pixel cells with 3-pixel gaps. The constructor decides whether the icons
 * overflow a three-cell window, and update() moves the scroll offset that draw() applies.
 */
package game19;

/**
 * One horizontally scrolling row of icons. If all icons fit, renders them
 * statically; otherwise scrolls back and forth between the ends with a
 * 10-tick initial hold and a pause on each reversal.
 */
public class ScrollingStrip {
	public int x;
	public int y;
	public byte type;
	public short count;
	public ObjectList items;

	private int scrollOffset;
	public boolean overflowing;
	private boolean reverse;
	private int tick;
	private int speed;
	private int maxScroll;
	private int cellSize;
	private int threshold;
	private int pauseTicks;
	private boolean paused;
	private int pauseUntil;

	/**
	 * Leaves items null and every setting at zero.
	 */
	public ScrollingStrip() {
	}

	public ScrollingStrip(int startY, byte kind, short count) {
		this.items = new ObjectList();
		this.overflowing = false;
		this.reverse = false;
		this.speed = 1;
		this.maxScroll = 0;
		this.cellSize = 29;
		this.threshold = 93;
		this.pauseTicks = 20;
		this.paused = false;
		this.y = startY;
		this.type = kind;
		this.count = count;
		// Three cells span exactly 93 pixels, which is the threshold; five icons span 157 pixels,
		// giving a maxScroll of 64.
		int totalWidth = (this.cellSize + 3) * this.count - 3;
		this.scrollOffset = 0;
		this.tick = 0;
		this.reverse = false;
		if (totalWidth > this.threshold) {
			this.maxScroll = totalWidth - this.threshold;
			this.overflowing = true;
		} else {
			this.overflowing = false;
		}
	}

	public void draw(ScreenGraphics g, int baseX, int baseY) {
		int i;
		if (this.overflowing && this.count > 3) {
			i = 0;
			while (true) {
				if (i >= this.count) {
					break;
				}
				Sign sign = (Sign) this.items.get(i);
				int iconX = baseX - this.scrollOffset
						+ (this.cellSize + 3) * i + this.cellSize / 2;
				int iconY = baseY + this.cellSize / 2;
				sign.drawIcon(g, iconX, iconY, this.cellSize);
				i++;
			}
		} else {
			// Without overflow, only slots 0–2 are drawn, and null slots are skipped.
			for (i = 0; i < 3; i++) {
				Sign sign = (Sign) this.items.get(i);
				if (sign != null) {
					int iconX = baseX + (this.cellSize + 3) * i + this.cellSize / 2;
					int iconY = baseY + this.cellSize / 2;
					sign.drawIcon(g, iconX, iconY, this.cellSize);
				}
			}
		}
	}

	public void update() {
		if (!this.overflowing) {
			this.scrollOffset = 0;
			this.tick = 0;
			this.paused = false;
			return;
		}
		// tick keeps counting through pauses and is never reset while overflowing, so the 10-tick
		// hold applies only at the start.
		this.tick++;
		if (this.paused) {
			if (this.tick <= this.pauseUntil) {
				return;
			}
			this.paused = false;
		}
		if (this.tick > 10) {
			if (!this.reverse) {
				this.scrollOffset += this.speed;
			} else {
				this.scrollOffset -= this.speed;
			}
		}
		// The offset passes an end by up to speed before it reverses, for example reaching 65 with
		// a maxScroll of 64. The strip then holds for pauseTicks (20) ticks.
		if (this.scrollOffset > this.maxScroll || this.scrollOffset < 0) {
			this.reverse = !this.reverse;
			this.paused = true;
			this.pauseUntil = this.tick + this.pauseTicks;
		}
	}

	public static void loadDefaults() {
	}

	public static void cinitclone() {
		IntRegistry.addValue(14);
		loadDefaults();
	}

	public static void clears() {
	}

	static {
		Static.regClass(14);
		cinitclone();
	}
}

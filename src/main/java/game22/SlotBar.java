/*
 * Shows a row of item icons that scrolls horizontally when its slots do not fit. The constructor
 * works out the total width from count (29-pixel slots with 3-pixel gaps, minus the trailing gap);
 * a width over 93 overflows, and range is the excess. update runs each frame and scrolls back and
 * forth across range, pausing 20 ticks at each end. draw shifts every icon by scroll when the row
 * overflows, and otherwise draws only the first three slots.
 */
package game22;

public class SlotBar {

	public SlotBar() {}

	public SlotBar(int y, byte kind, short count) {
		this.items = new ObjectList();
		this.overflow = false;
		this.reverse = false;
		this.speed = 1;
		this.range = 0;
		this.slotSize = 29;
		this.maxWidth = 90 + 3;
		this.pauseTicks = 20;
		this.paused = false;
		this.originY = y;
		this.kind = kind;
		this.count = count;
		this.scroll = 0;
		this.tick = 0;
		this.reverse = false;

		// Example: a count of 4 gives 32×4-3 = 125, so range is 32; a count of 3 gives exactly 93,
		// which fits.
		int totalWidth = (this.slotSize + 3) * (int)this.count - 3;
		if (totalWidth > this.maxWidth) {
			this.range = totalWidth - this.maxWidth;
			this.overflow = true;
		} else {
			this.overflow = false;
		}
	}

	public void draw(Painter g, int x, int originY)	{
		int leftSlots = 3;
		int slotIdx;
		TextBox2 elem;
		// The scrolling path reads count entries from items and does not check them for null.
		if(this.overflow && this.count > 3) {
			for(slotIdx = 0; slotIdx < this.count; ++slotIdx) {
				((TextBox2) this.items.get(slotIdx)).drawIcon(g, x - this.scroll + (this.slotSize + 3) * slotIdx + this.slotSize / 2, originY + this.slotSize / 2, this.slotSize);
			}
		} else {
			// The fixed path reads slots 0 to 2 and skips null entries.
			for(slotIdx = 0; slotIdx < leftSlots; ++slotIdx) {
				elem = (TextBox2)this.items.get(slotIdx);
				if(elem != null) {
					elem.drawIcon(g, x + (this.slotSize + 3) * slotIdx + this.slotSize / 2, originY + this.slotSize / 2, this.slotSize);
				}
			}
		}
	}

	public void update() {
		if(this.overflow) {
			++this.tick;
			if(this.paused) {
				if(this.tick <= this.pauseEnd) {
					return;
				}
				this.paused = false;
			}

			// Scrolling begins only once tick passes 10.
			if(this.tick > 10) {
				if(!this.reverse) {
					this.scroll += this.speed;
				} else {
					this.scroll -= this.speed;
				}
			}

			// Past either end, the bar reverses and pauses for pauseTicks; scroll can overshoot by
			// speed, for example reaching range+1 or -1.
			if(this.scroll > this.range || this.scroll < 0) {
				this.reverse = !this.reverse;
				this.paused = true;
				this.pauseEnd = this.tick + pauseTicks;
			}
		} else {
			// A bar that fits keeps scroll and tick at zero.
			this.scroll = 0;
			this.tick = 0;
			this.paused = false;
		}
	}

	public static void reset() {}

	static {
		Static.regClass(14);
		initStaticState();
	}

	public static void initStaticState() {
		IntList.add(14);
		reset();
	}

	public static void clearStaticState() {}

	public int originX;
	public int originY;
	public byte kind;
	public short count;
	public ObjectList items;
	private int scroll;
	public boolean overflow;
	private boolean reverse;
	private int tick;
	private int speed;
	private int range;
	private int slotSize;
	private int maxWidth;
	private int pauseTicks;
	private boolean paused;
	private int pauseEnd;
}

/*
 * A row of item icons that scrolls back and forth when it is too wide for 93 pixels. The
 * constructor computes the total width of count slots. update moves scrollOffset by scrollSpeed
 * after a 10-tick delay, reversing and pausing 20 ticks at each end, and draw shifts the icons by
 * that offset.
 */
package game18;

public class ScrollingItemBar {

    public int originX;
    public int originY;
    public byte kind;
    public short count;
    public ObjectList items;

    /**
     * In pixels, from 0 to maxScroll, apart from a one-step overshoot at the ends.
     */
    private int scrollOffset;

    public boolean overflowing;

    private boolean scrollReverse;
    private int tick;
    private int scrollSpeed;
    private int maxScroll;
    private int slotSize;
    private int limitWidth;
    private int pauseTicks;
    private boolean paused;
    private int resumeTick;

    public ScrollingItemBar() {
    }

    public ScrollingItemBar(int originY, byte kind, short count) {
        this.items = new ObjectList();
        this.overflowing = false;
        this.scrollReverse = false;
        this.scrollSpeed = 1;
        this.maxScroll = 0;
        this.slotSize = 29;
        this.limitWidth = 93;
        this.pauseTicks = 20;
        this.paused = false;
        this.originY = originY;
        this.kind = kind;
        this.count = count;
        // Slots are 29 wide with 3-pixel gaps and no gap after the last. 4 items give 32*4-3=125,
        // over 93, so maxScroll is 32; 3 items give exactly 93 and do not scroll.
        int totalWidth = (slotSize + 3) * this.count - 3;
        this.scrollOffset = 0;
        this.tick = 0;
        this.scrollReverse = false;
        if (totalWidth > this.limitWidth) {
            this.maxScroll = totalWidth - this.limitWidth;
            this.overflowing = true;
            return;
        }
        this.overflowing = false;
    }

    public void draw(Canvas2D g, int x, int y) {
        int itemX;
        // An overflowing bar with more than 3 items draws every slot shifted left by scrollOffset;
        // otherwise only the first three slots are drawn, skipping nulls.
        if (this.overflowing && this.count > 3) {
            for (int i = 0; i < this.count; i++) {
                itemX = (this.slotSize + 3) * i;
                // items must hold at least count entries here.
                ItemLabel item = (ItemLabel) this.items.get(i);
                item.drawIcon(g, x + itemX - this.scrollOffset + this.slotSize / 2, y + this.slotSize / 2, this.slotSize);
            }
            return;
        }
        for (int i = 0; i < 3; i++) {
            ItemLabel item = (ItemLabel) this.items.get(i);
            if (item != null) {
                itemX = (this.slotSize + 3) * i;
                item.drawIcon(g, x + itemX + this.slotSize / 2, y + this.slotSize / 2, this.slotSize);
            }
        }
    }

    public void update() {
        if (this.overflowing) {
            this.tick++;
            if (this.paused) {
                if (this.tick <= this.resumeTick) {
                    return;
                }
                this.paused = false;
            }
            // The first 10 ticks hold the bar still.
            if (this.tick > 10) {
                if (!this.scrollReverse) {
                    this.scrollOffset += this.scrollSpeed;
                } else {
                    this.scrollOffset -= this.scrollSpeed;
                }
            }
            // Passing either end flips the direction and pauses for pauseTicks; the overshoot is
            // kept, and the next move brings it back in range.
            if (this.scrollOffset > this.maxScroll || this.scrollOffset < 0) {
                this.scrollReverse = !this.scrollReverse;
                this.paused = true;
                this.resumeTick = this.tick + this.pauseTicks;
                return;
            }
            return;
        }
        // A bar that does not overflow stays at its origin.
        this.scrollOffset = 0;
        this.tick = 0;
        this.paused = false;
    }

    static {
        Static.regClass(14);
        cinitclone();
    }

    public static void resetStatics() {
    }

    public static void clears() {
    }

    public static void cinitclone() {
        Class229.add(14);
        resetStatics();
    }
}

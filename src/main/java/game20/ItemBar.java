/*
 * A horizontal strip of item slots that scrolls back and forth when its slots do not fit. The
 * constructor works out the content width from slotCount. update moves scrollOffset by speed per
 * tick after a 10-tick start delay and pauses 20 ticks at each end before reversing. draw places
 * each TextPanel from slots at the scrolled position, and when scrolling is off it draws only the
 * first three slots at fixed positions.
 */
package game20;

public class ItemBar {

    public int positionX;
    public int positionY;
    public byte kind;
    public short slotCount;
    public ObjectList slots;
    private int scrollOffset;
    public boolean enabled;
    private boolean reverse;
    private int tick;
    private int speed;
    private int maxOffset;
    private int slotSize;
    private int slotLimit;
    private int pauseTicks;
    private boolean paused;
    private int pauseUntil;

    public ItemBar() {
    }

    public static void init() {
    }

    public ItemBar(int accessible_y, byte gm_right, short container_default) {
        this.slots = new ObjectList();
        this.enabled = false;
        this.reverse = false;
        this.speed = 1;
        this.maxOffset = 0;
        this.slotSize = 29;
        this.slotLimit = 93;
        this.pauseTicks = 20;
        this.paused = false;
        this.positionY = accessible_y;
        this.kind = gm_right;
        this.slotCount = container_default;
        // Content width is the slot size plus a 3-pixel gap for each slot, minus the last gap. For
        // example, 4 slots give 32 * 4 - 3 = 125, which is 32 more than the 93-pixel window, so
        // maxOffset is 32. Three slots fill exactly 93, so scrolling needs four or more.
        int v1 = (this.slotSize + 3) * this.slotCount - 3;
        this.scrollOffset = 0;
        this.tick = 0;
        this.reverse = false;
        if (v1 > this.slotLimit) {
            this.maxOffset = v1 - this.slotLimit;
            this.enabled = true;
        } else {
            this.enabled = false;
        }
    }

    public void draw(Painter v1, int kx, int ky) {
        int v2;
        TextPanel v0;
        // The scrolling path reads every slot up to slotCount with no null check, so slots must
        // already hold that many panels.
        if (this.enabled && this.slotCount > 3) {
            for (v2 = 0; v2 < this.slotCount; ++v2) {
                v0 = (TextPanel) this.slots.get(v2);
                v0.drawItem(v1, kx - this.scrollOffset + (this.slotSize + 3) * v2 + this.slotSize / 2, ky + this.slotSize / 2, this.slotSize);
            }
        } else {
            for (v2 = 0; v2 < 3; ++v2) {
                v0 = (TextPanel) this.slots.get(v2);
                if (v0 != null) {
                    v0.drawItem(v1, kx + (this.slotSize + 3) * v2 + this.slotSize / 2, ky + this.slotSize / 2, this.slotSize);
                }
            }
        }
    }

    public void update() {
        if (this.enabled) {
            ++this.tick;
            if (this.paused) {
                if (this.tick <= this.pauseUntil) {
                    return;
                }
                this.paused = false;
            }

            // Movement starts only once tick passes 10; tick is not reset while the bar stays
            // enabled, so this delay happens only at the start.
            if (this.tick > 10) {
                if (!this.reverse) {
                    this.scrollOffset += this.speed;
                } else {
                    this.scrollOffset -= this.speed;
                }
            }

            // The offset goes one step past the end before reversing, for example 33 when
            // maxOffset is 32, or -1 at the start.
            if (this.scrollOffset > this.maxOffset || this.scrollOffset < 0) {
                this.reverse = !this.reverse;
                this.paused = true;
                this.pauseUntil = this.tick + this.pauseTicks;
            }
        } else {
            // A disabled bar snaps back to its start and restarts the initial delay.
            this.scrollOffset = 0;
            this.tick = 0;
            this.paused = false;
        }
    }

    public static void clears() {

    }

    public static void cinitclone() {
        InitTracker.mark(14);
        init();
    }

    static {
        Static.regClass(14);
        cinitclone();
    }
}

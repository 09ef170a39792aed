/*
 * Lays out a row of InfoPanel cells 29 pixels wide with 3-pixel gaps. When the row exceeds a
 * 93-pixel window, it scrolls back and forth one pixel per tick. The constructor computes the
 * overflow and maxScroll from the item count. tick moves scroll and pauses 20 ticks at each end,
 * and drawCells shifts every cell left by scroll. cells starts empty and must hold the panels
 * before drawCells reads them.
 */
package game17;

public class ScrollBar {
    public int totalWidth;
    public int originX;
    public byte columns;
    public short count;
    public ObjectList cells;
    private int scroll;
    public boolean overflowing;
    private boolean reversing;
    private int elapsed;
    private int step;
    private int maxScroll;
    private int cellSize;
    private int limit;
    private int pauseLength;
    private boolean paused;
    private int resumeTick;

    /**
     * Leaves every field at its default, including a null cells list and a zero cell size and
     * limit.
     */
    public ScrollBar() {
    }

    public ScrollBar(int startX, byte columns, short itemCount) {
        this.cells = new ObjectList();
        this.overflowing = false;
        this.reversing = false;
        this.step = 1;
        this.maxScroll = 0;
        this.cellSize = 29;
        this.limit = 93;
        this.pauseLength = 20;
        this.paused = false;
        this.originX = startX;
        this.columns = columns;
        this.count = itemCount;
        // Row width: for example, 4 items give 32*4-3 = 125 pixels, which is over the 93 limit, so
        // maxScroll is 32. Three items give exactly 93 and do not scroll.
        int total = (this.cellSize + 3) * this.count - 3;
        this.scroll = 0;
        this.elapsed = 0;
        this.reversing = false;
        if (total > this.limit) {
            this.maxScroll = total - this.limit;
            this.overflowing = true;
        } else {
            this.overflowing = false;
        }

    }

    public void drawCells(GraphicsWrapper g, int startX, int startY) {
        // With overflow, all count cells are drawn at scrolled positions. Otherwise exactly slots
        // 0 to 2 are read, and null slots are skipped.
        if (this.overflowing && this.count > 3) {
            for(int i = 0; i < this.count; ++i) {
                ((InfoPanel)this.cells.get(i)).drawCell(g, startX - this.scroll + (this.cellSize + 3) * i + this.cellSize / 2, startY + this.cellSize / 2, this.cellSize);
            }
        } else {
            for(int i = 0; i < 3; ++i) {
                InfoPanel panel = (InfoPanel)this.cells.get(i);
                if (panel != null) {
                    panel.drawCell(g, startX + (this.cellSize + 3) * i + this.cellSize / 2, startY + this.cellSize / 2, this.cellSize);
                }
            }
        }

    }

    public void tick() {
        if (this.overflowing) {
            ++this.elapsed;
            if (this.paused) {
                // Ticks keep counting while paused, so the pause ends after pauseLength ticks.
                if (this.elapsed <= this.resumeTick) {
                    return;
                }

                this.paused = false;
            }

            // Only the first 10 ticks after construction hold the start position, since elapsed is
            // not reset while overflowing.
            if (this.elapsed > 10) {
                if (!this.reversing) {
                    this.scroll += this.step;
                } else {
                    this.scroll -= this.step;
                }
            }

            // scroll overshoots by one step before reversing, for example to maxScroll+1 or -1,
            // and is not clamped.
            if (this.scroll > this.maxScroll || this.scroll < 0) {
                this.reversing = !this.reversing;
                this.paused = true;
                this.resumeTick = this.elapsed + this.pauseLength;
            }
        } else {
            this.scroll = 0;
            this.elapsed = 0;
            this.paused = false;
        }

    }

    public static void reset() {
    }

    public static void cinitclone() {
        Loader.addValue(14);
        reset();
    }

    public static void clears() {
    }

    static {
        Static.regClass(14);
        cinitclone();
    }
}

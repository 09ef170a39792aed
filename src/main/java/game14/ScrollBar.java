/*
 * Draws a thin vertical scroll bar: an outline of the given height and a thumb whose position
 * follows updateScroll. maxBarWidth and maxBarHeight are static, so init on any bar changes them
 * for every bar.
 */
package game14;

public final class ScrollBar {

    private int originX;
    private int originY;
    private int height;
    private int color;
    private int thumbOffset;
    private int trackLength;
    public static int maxBarWidth;
    private static int maxBarHeight;
    private int scrollOffset = 0;

    static {
        Static.regClass(62);
        cinitclone();
    }

    public static void setDefaults() {
        maxBarWidth = 24;
        maxBarHeight = 24;
    }

    public static void cinitclone() {
        ClassInit.mark(115);
        setDefaults();
    }

    public final void init(int x, int y, int h) {
        this.originX = x;
        this.originY = y;
        this.height = h;
        this.color = -7967666;
        maxBarWidth = maxBarHeight;
        // trackLength is the travel left over after the thumb: height 124 with maxBarHeight 24
        // gives 100.
        this.trackLength = this.height - maxBarHeight;
    }

    public final void draw(Painter g) {
        g.setColor(this.color);
        g.fillRect(this.originX - 2, this.originY - 1, 3, 1);
        g.fillRect(this.originX - 3, this.originY, 1, this.height - 1);
        g.fillRect(this.originX + 1, this.originY, 1, this.height - 1);
        g.fillRect(this.originX - 2, this.originY + this.height - 1, 3, 1);
        // Overscroll shortens the thumb by the absolute scrollOffset: at the top the thumb keeps
        // its start and shortens, and at the bottom it shifts down by the same amount so its lower
        // end stays fixed.
        if (this.scrollOffset <= 0) {
            g.fillRect(this.originX - 2, this.originY + this.thumbOffset, 3, this.maxBarWidth - TrigMath.absValue(this.scrollOffset));
            return;
        }
        g.fillRect(this.originX - 2, (this.originY + this.thumbOffset) + TrigMath.absValue(this.scrollOffset), 3, this.maxBarWidth - TrigMath.absValue(this.scrollOffset));
    }

    /**
     * Maps pos out of total onto the track: pos 50 of 200 with a track of 100 gives 25. Values
     * past either end pin the thumb and turn the excess into scrollOffset at one unit per 18
     * pixels, capped at ±12, so 118 gives an offset of 1. A total of 0 or less leaves everything
     * unchanged.
     */
    public final void updateScroll(int pos, int total) {
        if (total <= 0) {
            return;
        }
        this.thumbOffset = (pos * this.trackLength) / total;
        if (this.thumbOffset < 0 || this.thumbOffset > this.trackLength) {
            if (this.thumbOffset > this.trackLength) {
                this.scrollOffset = (this.thumbOffset - this.trackLength) / 18;
                this.thumbOffset = this.trackLength;
            }
            if (this.thumbOffset < 0) {
                this.scrollOffset = this.thumbOffset / 18;
                this.thumbOffset = 0;
            }
            if (this.scrollOffset > 12) {
                this.scrollOffset = 12;
                return;
            } else if (this.scrollOffset < -12) {
                this.scrollOffset = -12;
                return;
            } else {
                return;
            }
        }
        this.scrollOffset = 0;
    }

    public static void clears() {
        maxBarWidth = 0;
        maxBarHeight = 0;
    }
}

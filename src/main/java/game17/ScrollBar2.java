/*
 * Draws a vertical scroll indicator: a one-pixel outline barHeight tall around column originX,
 * holding a thumb 3 pixels wide. init places the bar and derives the track length, and updateFill
 * maps a scroll position onto the thumb offset. When the position runs past either end, updateFill
 * records overflowSteps, which shrink the thumb in draw. sharedCellSize, the thumb height, is
 * static, so every instance uses the same value.
 */
package game17;

public final class ScrollBar2 {

    private int originX;
    private int originY;
    private int barHeight;
    private int barColor;
    private int fillOffset;
    private int trackLength;
    private int overflowSteps = 0;
    public static int sharedCellSize = 24;
    private static int sharedCellSizeBase = 24;

    public final void init(int i1, int i2, int i3) {
        this.originX = i1;
        this.originY = i2;
        this.barHeight = i3;
        this.barColor = -7967666;
        // Copying the base back restores the thumb height for all instances on each init.
        sharedCellSize = sharedCellSizeBase;
        // Travel room for the thumb: barHeight 120 with a 24-pixel thumb gives 96.
        this.trackLength = i3 - sharedCellSizeBase;
    }

    public final void draw(GraphicsWrapper g) {
        g.setColor(this.barColor);
        g.fillRect(originX - 2, originY - 1, 3, 1);
        g.fillRect(originX - 3, originY, 1, barHeight - 1);
        g.fillRect(originX + 1, originY, 1, barHeight - 1);
        g.fillRect(originX - 2, originY + barHeight - 1, 3, 1);
        // Overscroll shrinks the thumb by |overflowSteps|. Past the bottom the thumb also moves
        // down by that amount, so its lower edge stays at the bar's end; past the top its upper
        // edge stays at originY.
        if (this.overflowSteps <= 0) {
            g.fillRect(originX - 2, originY + fillOffset, 3, ScrollBar2.sharedCellSize - MathUtil.abs(this.overflowSteps));
        } else {
            g.fillRect(originX - 2, originY + fillOffset + MathUtil.abs(this.overflowSteps), 3, ScrollBar2.sharedCellSize - MathUtil.abs(this.overflowSteps));
        }
    }

    /**
     * i1 is the position and i2 the total; i2 of zero or less leaves the state unchanged and
     * avoids dividing by zero.
     */
    public final void updateFill(int i1, int i2) {
        if (i2 <= 0) {
            return;
        }
        // Example with trackLength 96: i1 50 of i2 100 gives offset 48. i1 150 gives 144, which
        // becomes overflowSteps (144 - 96) / 18 = 2 with the offset held at 96.
        this.fillOffset = i1 * this.trackLength / i2;
        if (this.fillOffset >= 0 && this.fillOffset <= this.trackLength) {
            this.overflowSteps = 0;
        } else {
            if (this.fillOffset > this.trackLength) {
                this.overflowSteps = (this.fillOffset - this.trackLength) / 18;
                this.fillOffset = this.trackLength;
            }
            if (this.fillOffset < 0) {
                this.overflowSteps = this.fillOffset / 18;
                this.fillOffset = 0;
            }
            // Clamping to ±12 keeps the default 24-pixel thumb at least 12 pixels tall.
            if (this.overflowSteps > 12) {
                this.overflowSteps = 12;
            } else if (this.overflowSteps < -12) {
                this.overflowSteps = -12;
            }
        }
    }

    public static void clears() {
        ScrollBar2.sharedCellSize = 0;
        ScrollBar2.sharedCellSizeBase = 0;
    }

    public static void resetDefaults() {
        ScrollBar2.sharedCellSize = 24;
        ScrollBar2.sharedCellSizeBase = 24;
    }

    public static void cinitclone() {
        Loader.addValue(115);
        resetDefaults();
    }

    static {
        Static.regClass(62);
        cinitclone();
    }
}

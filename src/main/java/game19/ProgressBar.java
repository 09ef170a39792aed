/*
 * Draws a vertical bar outline with a thumb whose position tracks a value against a maximum.
 * setBounds must run before setProgress, because it fixes maxFill, the thumb's travel, as the bar
 * height minus the 24-pixel thumb. Values past either end pin the thumb and shrink it by an
 * overflow amount.
 */
package game19;

public final class ProgressBar {

    private int originX;
    private int originY;
    private int height;
    private int fillColor;
    private int filledHeight;
    private int maxFill;
    public static int barWidth;
    private static int defaultBarWidth;
    /**
     * Signed overflow amount in -12..12; positive values push the shortened thumb down from its
     * pinned position.
     */
    private int overflowOffset = 0;

    static {
        Static.regClass(62);
        initStatics();
    }

    public static void setDefaults() {
        barWidth = 24;
        defaultBarWidth = 24;
    }

    public static void initStatics() {
        IntRegistry.addValue(115);
        setDefaults();
    }

    public final void setBounds(int x, int y, int h) {
        originX = x;
        originY = y;
        height = h;
        fillColor = -7967666;
        barWidth = defaultBarWidth;
        // For a height of 124 the thumb travels 100 pixels.
        maxFill = h - defaultBarWidth;
    }

    public final void draw(ScreenGraphics g) {
        g.setColor(fillColor);
        g.fillRect(originX - 2, originY - 1, 3, 1);
        g.fillRect(originX - 3, originY, 1, height - 1);
        g.fillRect(originX + 1, originY, 1, height - 1);
        g.fillRect(originX - 2, originY + height - 1, 3, 1);
        if (overflowOffset <= 0) {
            g.fillRect(originX - 2, originY + filledHeight, 3, barWidth - MathUtil.abs(overflowOffset));
        } else {
            g.fillRect(originX - 2, originY + filledHeight + MathUtil.abs(overflowOffset), 3, barWidth - MathUtil.abs(overflowOffset));
        }
    }

    public final void setProgress(int value, int max) {
        if (max <= 0) {
            return;
        }
        // For maxFill 100, value 30 and max 60, the thumb sits 50 pixels down.
        filledHeight = (value * maxFill) / max;
        if (filledHeight >= 0 && filledHeight <= maxFill) {
            overflowOffset = 0;
            return;
        }
        // An overshoot shrinks the thumb by one pixel per 18 pixels of excess: value 180 against
        // max 100 with maxFill 100 gives 180, so the offset is 80 / 18 = 4 and the thumb is pinned
        // at 100.
        if (filledHeight > maxFill) {
            overflowOffset = (filledHeight - maxFill) / 18;
            filledHeight = maxFill;
        }
        if (filledHeight < 0) {
            overflowOffset = filledHeight / 18;
            filledHeight = 0;
        }
        if (this.overflowOffset > 12) {
            this.overflowOffset = 12;
            return;
        }
        if (this.overflowOffset < -12) {
            this.overflowOffset = -12;
        }
    }

    public static void clearStatics() {
        barWidth = 0;
        defaultBarWidth = 0;
    }
}

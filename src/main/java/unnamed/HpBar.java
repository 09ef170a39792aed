/*
 * Draws a vertical track outline with a sliding block whose position maps a value onto the track.
 * setBounds must run before setValue, because it fixes maxFillHeight as the height minus the block
 * length. When the value falls outside 0..max, the block is pinned at the nearer end and drawn
 * shorter by scrollOffset.
 */
package unnamed;

public final class HpBar {
    private int left;
    private int top;
    private int height;
    private int color;
    private int fillHeight;
    private int maxFillHeight;
    private int scrollOffset = 0;
    public static int barWidth;
    private static int defaultBarWidth;

    static {
        Static.regClass(62);
        cinitclone();
    }

    public final void setBounds(int left, int top, int height) {
        this.left = left;
        this.top = top;
        this.height = height;
        color = -7967666;
        barWidth = defaultBarWidth;
        maxFillHeight = height - defaultBarWidth;
    }

    public final void draw(Painter g) {
        g.setColor(color);
        g.fillRect(left - 2, top - 1, 3, 1);
        g.fillRect(left - 3, top, 1, height - 1);
        g.fillRect(left + 1, top, 1, height - 1);
        g.fillRect(left - 2, top + height - 1, 3, 1);
        if (scrollOffset <= 0) {
            g.fillRect(left - 2, top + fillHeight, 3, barWidth - MathUtil.abs(scrollOffset));
        } else {
            g.fillRect(left - 2, top + fillHeight + MathUtil.abs(scrollOffset), 3, barWidth - MathUtil.abs(scrollOffset));
        }
    }

    public final void setValue(int value, int maxValue) {
        if (maxValue <= 0) {
            return;
        }
        // With height 124, maxFillHeight is 100, so value 30 of 60 puts the block 50 pixels down.
        // Value 120 of 60 gives 200, so scrollOffset is (200-100)/18 = 5 and the block is pinned
        // at 100, drawn 5 pixels lower and 5 shorter.
        fillHeight = value * maxFillHeight / maxValue;
        if (fillHeight < 0 || fillHeight > maxFillHeight) {
            if (fillHeight > maxFillHeight) {
                scrollOffset = (fillHeight - maxFillHeight) / 18;
                fillHeight = maxFillHeight;
            }
            if (fillHeight < 0) {
                scrollOffset = fillHeight / 18;
                fillHeight = 0;
            }
            // Clamping to plus or minus 12 keeps at least 12 pixels of the default 24-pixel block
            // visible.
            if (scrollOffset > 12) {
                scrollOffset = 12;
            } else if (scrollOffset < -12) {
                scrollOffset = -12;
            }
        } else {
            scrollOffset = 0;
        }
    }

    public static void setDefaults() {
        barWidth = 24;
        defaultBarWidth = 24;
    }

    public static void cinitclone() {
        Loader.addValue(115);
        setDefaults();
    }

    public static void clears() {
        barWidth = 0;
        defaultBarWidth = 0;
    }
}

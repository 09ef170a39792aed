/*
 * Draws a vertical scroll bar outline with a thumb whose offset is scaled from a position over a
 * total. setBounds must run first, since it fixes the track length. When the position runs past
 * either end, the thumb is pinned to that end. The excess, in steps of 18 pixels capped at 12
 * steps, goes through MathUtil.tableLookup and is taken off the thumb height.
 */
package game11;

public final class ScrollBar {
    private int originX;
    private int originY;
    private int height;
    private int color;
    private int thumbOffset;
    private int trackLength;
    public static int barSize;
    private static int defaultBarSize;
    private int overflow = 0;

    static {
        Static.regClass(62);
        initStatics();
    }

    public static void setDefaults() {
        barSize = 24;
        defaultBarSize = 24;
    }

    public static void initStatics() {
        IntList.add(115);
        setDefaults();
    }

    public final void setBounds(int x, int y, int h) {
        originX = x;
        originY = y;
        height = h;
        color = -7967666;
        // Also resets the static barSize that every instance shares.
        barSize = defaultBarSize;
        // Thumb offsets from 0 to trackLength keep the whole thumb inside the outline.
        trackLength = h - defaultBarSize;
    }

    public final void draw(Painter painter) {
        painter.setColor(color);
        painter.fillRect(originX - 2, originY - 1, 3, 1);
        painter.fillRect(originX - 3, originY, 1, height - 1);
        painter.fillRect(originX + 1, originY, 1, height - 1);
        painter.fillRect(originX - 2, originY + height - 1, 3, 1);
        // Negative or zero overflow keeps the thumb top fixed. Positive overflow moves the top
        // down by the same amount the height shrinks, so the bottom edge stays put.
        if (overflow <= 0) {
            painter.fillRect(originX - 2, originY + thumbOffset, 3, barSize - MathUtil.tableLookup(overflow));
            return;
        }
        painter.fillRect(originX - 2, originY + thumbOffset + MathUtil.tableLookup(overflow), 3,
                barSize - MathUtil.tableLookup(overflow));
    }

    public final void updateThumb(int pos, int total) {
        if (total <= 0) {
            return;
        }
        // Example: height 100 gives trackLength 76. Position 50 of 100 gives offset 38. Position
        // 150 gives 114, so overflow is (114-76)/18 = 2 and the offset is pinned at 76.
        thumbOffset = pos * trackLength / total;
        if (thumbOffset >= 0 && thumbOffset <= trackLength) {
            overflow = 0;
            return;
        }
        if (thumbOffset > trackLength) {
            overflow = (thumbOffset - trackLength) / 18;
            thumbOffset = trackLength;
        }
        if (thumbOffset < 0) {
            overflow = thumbOffset / 18;
            thumbOffset = 0;
        }
        if (this.overflow > 12) {
            this.overflow = 12;
            return;
        }
        if (this.overflow < -12) {
            this.overflow = -12;
        }
    }

    public static void clearStatics() {
        barSize = 0;
        defaultBarSize = 0;
    }
}

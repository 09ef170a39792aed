/*
 * Draws a thin vertical scroll bar whose thumb follows a scroll position, with a bounce effect:
 * scrolling past either end shrinks the thumb and pins it to that end. setBounds must run before
 * update, since it sets the track length.
 */
package game23;

public final class ScrollBar2 {
    private int left;
    private int top;
    private int height;
    private int color;
    private int thumbOffset;
    private int trackLength;
    /**
     * Thumb length, shared by every bar; setBounds resets it to defaultWidth.
     */
    public static int scrollWidth;
    private static int defaultWidth;
    /**
     * Overscroll amount from -12 to 12: negative past the top, positive past the bottom.
     */
    private int overflow = 0;

    public static void resetDefaults() {
        scrollWidth = 24;
        defaultWidth = 24;
    }

    static { Static.regClass(62); cinitclone(); }

    public static void cinitclone() {
        IntCollector.add(115);

        resetDefaults();
    }

    public final void setBounds(int left, int top, int height) {
        this.left = left;
        this.top = top;
        this.height = height;
        this.color = -7967666;
        scrollWidth = defaultWidth;
        // The track is the part of height the thumb can travel: height 124 gives 100.
        this.trackLength = height - defaultWidth;
    }

    public final void draw(ScaledGraphics g) {
        g.setColor(color);
        g.fillRect(left - 2, top - 1, 3, 1);
        g.fillRect(left - 3, top, 1, height - 1);
        g.fillRect(left + 1, top, 1, height - 1);
        g.fillRect(left - 2, top + height - 1, 3, 1);
        // Overflow shortens the thumb by its size; past the bottom the thumb also moves down by
        // that amount, so its lower edge stays at the end.
        if (overflow <= 0) {
            g.fillRect(left - 2, top + thumbOffset, 3, scrollWidth - TrigMath.abs(overflow));
        } else {
            g.fillRect(left - 2, top + thumbOffset + TrigMath.abs(overflow), 3, scrollWidth - TrigMath.abs(overflow));
        }
    }

    public final void update(int position, int maxPosition) {
        // A maxPosition of 0 or less leaves the thumb where it was.
        if (maxPosition <= 0) {
            return;
        }
        // With trackLength 100, position 50 of 200 gives 25.
        thumbOffset = position * trackLength / maxPosition;
        if (thumbOffset < 0 || thumbOffset > trackLength) {
            if (thumbOffset > trackLength) {
                // Past the end, every 18 pixels of excess adds 1 to overflow: position 280 of 200
                // gives 140, so overflow is 2 and the thumb sits at 100.
                overflow = (thumbOffset - trackLength) / 18;
                thumbOffset = trackLength;
            }
            if (thumbOffset < 0) {
                overflow = thumbOffset / 18;
                thumbOffset = 0;
            }
            if (overflow > 12) {
                overflow = 12;
            } else if (overflow < -12) {
                overflow = -12;
            }
        } else {
            overflow = 0;
        }
    }

    public static void clears() {
        scrollWidth = 0;
        defaultWidth = 0;
    }
}

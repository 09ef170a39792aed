/*
 * Draws a vertical scroll indicator: a 3-pixel-wide outlined track at (x, y) of length size, with
 * a thumb placed by setProgress. Thumb length comes from the static width and fillWidth, which all
 * instances share, so setBounds must run after those are set and setProgress after setBounds.
 */
package game16;

public final class ProgressBar {

    static {
        Static.regClass(62);
        cinitclone();
    }

    public static void initStatics() {
        fillWidth = 24;
        width = 24;
    }

    public static void cinitclone() {
        Loader.addValue(115);
        initStatics();
    }

    public ProgressBar() {
    }

    public final void setBounds(int i, int j, int k) {
        x = i;
        y = j;
        size = k;
        color = 0xff866c4e;
        fillWidth = width;
        // Thumb travel: a track of length 124 with a 24-pixel thumb gives 100.
        scrollRange = k - width;
    }

    public final void draw(Painter painter) {
        painter.setColor(color);
        painter.fillRect(x - 2, y - 1, 3, 1);
        painter.fillRect(x - 3, y, 1, size - 1);
        painter.fillRect(x + 1, y, 1, size - 1);
        painter.fillRect(x - 2, (y + size) - 1, 3, 1);
        // Overscroll shortens the thumb by the absolute value of scrollVelocity. When
        // scrollVelocity is positive, the shortened thumb also moves down so it still ends at the
        // bottom of the track.
        if (scrollVelocity <= 0) {
            painter.fillRect(x - 2, y + scrollOffset, 3, fillWidth - MathUtil.abs(scrollVelocity));
        } else {
            painter.fillRect(x - 2, (y + scrollOffset) + MathUtil.abs(scrollVelocity), 3, fillWidth - MathUtil.abs(scrollVelocity));
        }
    }

    public final void setProgress(int i, int j) {
        // A total of zero or less leaves the position unchanged and avoids dividing by zero.
        if(j <= 0)
        return;
        scrollOffset = (i * scrollRange) / j;
        if(scrollOffset >= 0 && scrollOffset <= scrollRange)
        {
            scrollVelocity = 0;
        } else
        if(scrollOffset > scrollRange)
        {
            // Overscroll past either end shrinks the thumb by one pixel per 18 of excess. Position
            // 150 on range 100 gives 50/18 = 2, so a 22-pixel thumb is drawn ending at the track
            // end.
            scrollVelocity = (scrollOffset - scrollRange) / 18;
            scrollOffset = scrollRange;
        }
        if(scrollOffset < 0)
        {
            scrollVelocity = scrollOffset / 18;
            scrollOffset = 0;
        }
        // Capped at 12 either way, so with the default width of 24 the thumb never drops below 12
        // pixels.
        if(scrollVelocity > 12)
        {
            scrollVelocity = 12;
            return;
        }
        if(scrollVelocity < -12)
            scrollVelocity = -12;
    }

    public static void clears() {
        fillWidth = 0;
        width = 0;
    }

    private static int width;
    private int x;
    private int y;
    private int size;
    private int color;
    private int scrollOffset;
    private int scrollRange;
    private int scrollVelocity = 0;
    public static int fillWidth;

}

/*
 * Draws a 3-pixel-wide vertical track outline at (x, y) of length width, with a thumb whose offset
 * along the track is set by updateFill. The thumb height barWidth is static and shared by all
 * instances, and setup resets it to barScale.
 */
package game10;

public final class GaugeBar {

    public GaugeBar() {
    }

    public final void setup(int val, int maxVal, int w) {
        x = val;
        y = maxVal;
        width = w;
        color = 0xff866c4e;
        barWidth = barScale;
        // The thumb travels over the track length minus its own height, so with width 100 and
        // barScale 24 its offset runs from 0 to 76.
        maxFill = w - barScale;
    }

    public final void draw(ScreenGraphics g) {
        g.setColor(color);
        g.fillRect(x - 2, y - 1, 3, 1);
        g.fillRect(x - 3, y, 1, width - 1);
        g.fillRect(x + 1, y, 1, width - 1);
        g.fillRect(x - 2, (y + width) - 1, 3, 1);
        // A positive bar shifts the shortened thumb down so its bottom stays at the track end; a
        // zero or negative bar keeps it at fill.
        if(bar <= 0)
        {
            g.fillRect(x - 2, y + fill, 3, barWidth - MathUtil.abs(bar));
        } else
        {
            g.fillRect(x - 2, y + fill + MathUtil.abs(bar), 3, barWidth - MathUtil.abs(bar));
        }
    }

    public final void updateFill(int cur, int max) {
        if(max <= 0)
            return;
        fill = cur * maxFill / max;
        if(fill >= 0 && fill <= maxFill)
        {
            bar = 0;
            return;
        }
        // Overshooting the track shrinks the thumb, limited to 12 pixels either way
        if(fill > maxFill)
        {
            // Example: maxFill 76 and fill 114 give bar (114 - 76) / 18 = 2, so with barWidth 24
            // the thumb is drawn 22 pixels tall.
            bar = (fill - maxFill) / 18;
            fill = maxFill;
        }
        if(fill < 0)
        {
            bar = fill / 18;
            fill = 0;
        }
        if(bar > 12)
            bar = 12;
        else
        if(bar < -12)
            bar = -12;
    }

    public static void clears() {
        barWidth = barScale = 0;
    }

    private int x;
    private int y;
    private int width;
    private int color;
    private int fill;
    private int maxFill;
    public static int barWidth;
    private static int barScale;
    private int bar = 0;

    public static void initStatics() {
        barWidth = barScale = 24;
    }

    public static void initClass() {
        InitTracker.mark(115);
        initStatics();
    }

    static {
        Static.regClass(62);
        initClass();
    }
}

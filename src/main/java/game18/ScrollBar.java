/*
 * Draws a vertical scroll indicator: a thin outlined track and a thumb whose position follows
 * position / total. When the position runs past either end, the thumb pins to that end and
 * shortens. spanLimit, the thumb length, is static and shared by every bar.
 */
package game18;

public final class ScrollBar {
    private int originX;
    private int originY;
    private int trackLength;
    private int thumbColor;
    private int thumbOffset;
    private int trackSpan;
    public static int spanLimit;
    private static int baseSpan;
    private int overflowShift = 0;

    static {
        Static.regClass(62);
        initStatics();
    }

    public static void resetDefaults() {
        spanLimit = 24;
        baseSpan = 24;
    }

    public static void initStatics() {
        Class229.add(115);
        resetDefaults();
    }

    /**
     * The thumb travels over the length minus the 24-pixel base thumb, so a 100-pixel track gives
     * a 76-pixel span. This also resets the shared spanLimit.
     */
    public final void setBounds(int x, int y, int length) {
        originX = x;
        originY = y;
        trackLength = length;
        thumbColor = -7967666;
        spanLimit = baseSpan;
        trackSpan = length - baseSpan;
    }

    /**
     * Four rects outline the track as a one-pixel frame around a three-pixel column, and the thumb
     * is drawn inside it.
     */
    public final void draw(Canvas2D canvas) {
        canvas.setColor(thumbColor);
        canvas.fillRect(originX - 2, originY - 1, 3, 1);
        canvas.fillRect(originX - 3, originY, 1, trackLength - 1);
        canvas.fillRect(originX + 1, originY, 1, trackLength - 1);
        canvas.fillRect(originX - 2, originY + trackLength - 1, 3, 1);
        // With a negative shift the thumb keeps its top and loses height. With a positive shift it
        // moves down by the same amount it loses, so its bottom edge stays put.
        if (overflowShift <= 0) {
            canvas.fillRect(originX - 2, originY + thumbOffset, 3, spanLimit - Trig.abs(overflowShift));
        } else {
            canvas.fillRect(originX - 2, originY + thumbOffset + Trig.abs(overflowShift), 3, spanLimit - Trig.abs(overflowShift));
        }
    }

    /**
     * With a 76-pixel span, position 50 of 100 puts the thumb at 38. Position 130 gives 98, which
     * is 22 past the end, so the shift is 22 / 18 = 1 and the thumb sits at 76. A total of 0 or
     * less leaves the previous state.
     */
    public final void updateThumb(int position, int total) {
        if (total <= 0) {
            return;
        }
        thumbOffset = position * trackSpan / total;
        if (thumbOffset >= 0 && thumbOffset <= trackSpan) {
            overflowShift = 0;
            return;
        }
        if (thumbOffset > trackSpan) {
            overflowShift = (thumbOffset - trackSpan) / 18;
            thumbOffset = trackSpan;
        }
        if (thumbOffset < 0) {
            overflowShift = thumbOffset / 18;
            thumbOffset = 0;
        }
        // The clamp keeps the shift within 12 either way, so a 24-pixel thumb never shrinks below
        // 12 pixels.
        if (overflowShift > 12) {
            this.overflowShift = 12;
        } else if (this.overflowShift < -12) {
            this.overflowShift = -12;
        }
    }

    public static void clearStatics() {
        spanLimit = 0;
        baseSpan = 0;
    }
}

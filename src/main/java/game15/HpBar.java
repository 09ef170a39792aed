package game15;

/**
 * 血条绘制器 — drawing widget for a vertical gauge.
 *
 * Draws a bordered vertical bar at (originX, originY). The fill size is
 * scaled from a current/max ratio; when the ratio runs past either end the
 * overflow is kept as a clamped offset that shifts the inner segment.
 */
public final class HpBar {

    // ===== instance =====
    private int originX;
    private int originY;
    private int barHeight;
    private int borderColor;
    private int fillWidth;
    private int maxFillWidth;
    /** Width value shared by all bars. */
    public static int sharedWidth;
    private static int defaultSharedWidth;
    /** Shake offset for "above-max" / "below-zero" overflow indicator. */
    private int shakeOffset = 0;

    static {
        Static.regClass(62);
        cinitclone();
    }

    // ===== lifecycle =====
    public static void resetShared() {
        sharedWidth = 24;
        defaultSharedWidth = 24;
    }

    public static void cinitclone() {
        InitTrace.mark(115);
        resetShared();
    }

    public HpBar() {
    }

    public final void setup(int x, int y, int height) {
        originX = x;
        originY = y;
        barHeight = height;
        borderColor = -7967666;
        // sharedWidth is static, so this resets the segment height for every bar, not just this
        // one.
        sharedWidth = defaultSharedWidth;
        // The segment's top can move from 0 to the height minus the shared width, so a full
        // segment still ends at the bottom border. A height of 100 gives 76.
        maxFillWidth = height - defaultSharedWidth;
    }

    public final void draw(Painter c) {
        // 1) Border around the bar
        c.setColor(borderColor);
        c.fillRect(originX - 2, originY - 1, 3, 1);
        c.fillRect(originX - 3, originY, 1, barHeight - 1);
        c.fillRect(originX + 1, originY, 1, barHeight - 1);
        c.fillRect(originX - 2, originY + barHeight - 1, 3, 1);
        // 2) Inner segment, moved down by a positive overflow offset
        if (shakeOffset <= 0) {
            // A negative offset shortens the segment from the bottom. A positive one shortens it
            // from the top, so its lower edge stays at originY + fillWidth + sharedWidth.
            c.fillRect(originX - 2, originY + fillWidth, 3,
                    sharedWidth - MathUtil.abs(shakeOffset));
        } else {
            c.fillRect(originX - 2,
                    originY + fillWidth + MathUtil.abs(shakeOffset), 3,
                    sharedWidth - MathUtil.abs(shakeOffset));
        }
    }

    /** Refresh fill width from a current/max ratio. */
    public final void updateFill(int current, int max) {
        // A zero or negative max leaves the previous fill and offset untouched rather than
        // dividing by zero.
        if (max <= 0) return;
        // Integer scaling: current 50, max 100 and maxFillWidth 76 give 38.
        fillWidth = (current * maxFillWidth) / max;
        if (fillWidth < 0 || fillWidth > maxFillWidth) {
            if (fillWidth > maxFillWidth) {
                // The overflow is scaled down by 18. At twice the max with maxFillWidth 76, fill
                // is 152, so (152 - 76) / 18 = 4.
                shakeOffset = (fillWidth - maxFillWidth) / 18;
                fillWidth = maxFillWidth;
            }
            if (fillWidth < 0) {
                shakeOffset = fillWidth / 18;
                fillWidth = 0;
            }
            // Clamping to ±12 keeps at least 12 pixels of the default 24-pixel segment visible.
            if (shakeOffset > 12) {
                shakeOffset = 12;
            } else if (shakeOffset < -12) {
                shakeOffset = -12;
            }
        } else {
            shakeOffset = 0;
        }
    }

    public static void clears() {
        // After this, setup gives a zero-height segment and maxFillWidth equal to the full height
        // until resetShared runs.
        sharedWidth = 0;
        defaultSharedWidth = 0;
    }
}

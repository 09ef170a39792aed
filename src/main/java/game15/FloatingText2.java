package game15;

/**
 * Small timed counter kept per id in {@link Player#counters}. While its
 * duration is set it draws an icon frame and a numeric label.
 */
public final class FloatingText2 {

    /** Tick time stamp taken when the entry is created. */
    public long timeStamp;
    public int value;
    public byte kind;
    public int duration;

    public FloatingText2() {
        this.value = 0;
    }

    // ---- render -------------------------------------------------------

    /**
     * Draw the counter at (x, y) with the given size (capped at 32).
     */
    public final void drawValue(Painter c, int x, int y, int size) {
        SkillTree icon = PanelRenderer.icon83;
        int s = size;
        if (s > 32) s = 32;
        // Sizes up to 24 use icon84; sizes 25 to 32 use icon83.
        if (s <= 24) {
            icon = PanelRenderer.icon84;
        }
        if (duration > 0) {
            if (value > 0) {
                // Picks the icon row from the remaining share of the duration: duration 5000 and
                // value 3000 give 4 - 3 = 1. duration / 5 must be nonzero, so duration must be at
                // least 5 here.
                int n = 4 - value / (duration / 5);
                // A value larger than the duration gives a negative row, so the icon is skipped
                // but the label is still drawn.
                if (n >= 0 && n <= 5) {
                    c.drawRegion(icon.sprite,
                            icon.width / 2 - s / 2,
                            icon.width / 2 - s / 2 + n * icon.height,
                            s, s, 0, x, y, 0);
                }
                // draw the numeric label centered
                int val = value / 1000;
                // The label is whole units of 1000, or "0.d" below 1000: 3400 shows "3" and 400
                // shows "0.4".
                String text;
                if (val == 0) {
                    int dec = value % 1000 / 100;
                    text = new StringBuffer("0.").append(dec).toString();
                } else {
                    text = String.valueOf(val);
                }
                Fonts.damageFont.drawText(c, text, x + s / 2, y + s / 2 - 5, 2);
            } else if (value > -150) {
                c.setColor(-1118516);
                c.fillRoundRect(x + 1, y + 1, s - 2, s - 2);
            }
        }
    }

    // ---- queries ------------------------------------------------------

    /** True once the value has dropped to -100 or below. */
    public final boolean isExpired() {
        return value <= -100;
    }

    // ---- accessor for static map ------------------------------------

    /** Get or create the entry for the given id. */
    public static FloatingText2 getOrCreate(int id) {
        FloatingText2 c = (FloatingText2) Player.counters.get(String.valueOf(id));
        if (c == null) {
            c = new FloatingText2();
            // -150 makes a fresh entry count as expired and draw nothing until its value is set.
            c.value = -150;
            c.duration = 0;
            c.timeStamp = GameMain.lastTickMillis;
            Player.counters.put(String.valueOf(id), c);
        }
        return c;
    }
}

/*
 * Draws a square cooldown overlay with countdown text from the remaining and total fields, both
 * read as milliseconds, and keeps one timer per id in the shared map HeroUnit.floatingTexts.
 */
package game18;

public final class CooldownTimer {
    public byte kind;
    public long startTime;
    public int remaining = 0;
    public int total;

    /**
     * Size is capped at 32, and a size of 24 or less uses the smaller texture. Nothing is drawn
     * while total is 0 or less.
     */
    public final void drawTimer(Canvas2D c, int x, int y, int size) {
        FrameSequence sprite = PanelRenderer.textureSlot83;
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            sprite = PanelRenderer.textureSlot84;
        }
        if (total > 0) {
            if (remaining > 0) {
                int slot;
                // Total is split into fifths. With total 10000 and remaining 7000, 7000 / 2000 = 3
                // gives slot 1, whose source rectangle starts one frameHeight lower in the sheet.
                if ((slot = 4 - remaining / (total / 5)) >= 0 && slot <= 5) {
                    c.drawRegion(sprite.source, sprite.frameWidth / 2 - size / 2, sprite.frameWidth / 2 - size / 2 + slot * sprite.frameHeight, size, size, 0, x,
                            y, 0);
                }
                int number;
                String text;
                // From 1000 up, whole seconds are shown; below that, tenths, so 750 reads "0.7".
                if ((number = remaining / 1000) == 0) {
                    text = new StringBuffer("0.").append(remaining % 1000 / 100).toString();
                } else {
                    text = String.valueOf(number);
                }
                Fonts.labelFont.drawText(c, text, x + size / 2, y + size / 2 - 5, 2);
            } else if (remaining > -150) {
                c.setColor(-1118516);
                c.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    /**
     * True once remaining is -100 or lower.
     */
    public final boolean isExhausted() {
        if (remaining > -100) {
            return false;
        }
        return true;
    }

    public static CooldownTimer getTimer(int id) {
        CooldownTimer timer;
        if ((timer = (CooldownTimer) HeroUnit.floatingTexts.get(String.valueOf(id))) == null) {
            (timer = new CooldownTimer()).remaining = -150;
            timer.total = 0;
            timer.startTime = MainCanvas.lastTickMillis;
            HeroUnit.floatingTexts.put(String.valueOf(id), timer);
        }
        return timer;
    }
}

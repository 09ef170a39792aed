/*
 * Draws a cooldown overlay for one skill slot, kept per id in LocalPlayer.cooldowns by getIcon;
 * remaining and duration are treated as milliseconds.
 */
package game14;

public final class BuffIcon {
    public byte level;
    public int remaining = 0;
    public long startTime;
    public int duration;

    public final void draw(Painter g, int x, int y, int size) {
        Animation image = WidgetRenderer.cooldownAnimLarge;
        if (size > 32)
            size = 32;
        if (size <= 24)
            image = WidgetRenderer.cooldownAnimSmall;
        if (this.duration > 0) {
            if (this.remaining > 0) {
                int frame;
                // Picks a strip frame from elapsed fifths of duration: duration 5000 and remaining
                // 3000 give 4 - 3, which is frame 1; frames outside 0..5 are not drawn.
                if ((frame = 4 - this.remaining / (this.duration / 5)) >= 0 && frame <= 5)
                    g.drawRegion(image.bitmap, image.width / 2 - size / 2,
                            image.width / 2 - size / 2 + frame * image.height, size, size, 0, x, y, 0);
                // Under one second it shows tenths, so 750 gives "0.7"; otherwise it shows whole
                // seconds, so 3400 gives "3".
                String text = this.remaining / 1000 == 0 ? "0." + this.remaining % 1000 / 100
                        : String.valueOf(this.remaining / 1000);
                Fonts.smallFont.drawString(g, text, x + size / 2, y + size / 2 - 5, 2);
                return;
            }
            // Just after expiry, while remaining is between -149 and 0, a rounded fill flashes
            // over the slot.
            if (this.remaining > -150) {
                g.setColor(-1118516);
                g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    public final boolean isExhausted() {
        if (this.remaining > -100)
            return false;
        return true;
    }

    /**
     * New icons start at -150 with no duration, so they draw nothing and already count as
     * exhausted.
     */
    public static BuffIcon getIcon(int id) {
        BuffIcon icon;
        if ((icon = (BuffIcon) LocalPlayer.cooldowns.get("" + id)) == null) {
            icon = new BuffIcon();
            icon.remaining = -150;
            icon.duration = 0;
            icon.startTime = GameCanvas.lastFrameTime;
            LocalPlayer.cooldowns.put("" + id, icon);
        }
        return icon;
    }
}

/*
 * Tracks the countdown for one timed effect icon and draws it. While time remains it draws a
 * sprite frame picked from the fraction of time left, plus a seconds label. Just after expiry it
 * draws a brief filled box instead. Icons live in Hero2.timers, keyed by the decimal string of the
 * type, and getOrCreate adds an already-expired one when the key is absent.
 */
package game11;

public final class BuffIcon {
    public byte buffType;
    public long startTime;
    public int remaining = 0;
    public int maxTime;

    public final void drawIcon(Painter painter, int x, int y, int size) {
        Animation2 sprite = InterfaceDrawer.cachedFontP;
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            sprite = InterfaceDrawer.cachedFontQ;
        }
        if (maxTime > 0) {
            if (remaining > 0) {
                // Example: maxTime 5000 gives a step of 1000, so remaining 4500 picks frame 0 and
                // remaining 300 picks frame 4. Remaining 5000 gives -1, which the range check
                // skips.
                int frame = 4 - remaining / (maxTime / 5);
                if (frame >= 0 && frame <= 5) {
                    painter.drawTile(sprite.sprite, sprite.frameWidth / 2 - size / 2, sprite.frameWidth / 2 - size / 2 + frame * sprite.frameHeight, size, size, 0, x, y, 0);
                }
                int seconds = remaining / 1000;
                String text;
                if (seconds == 0) {
                    // Below one second the label shows tenths; remaining 750 gives "0.7".
                    text = new StringBuffer("0.").append(remaining % 1000 / 100).toString();
                } else {
                    text = String.valueOf(seconds);
                }
                Fonts.numberFont.drawAligned(painter, text, x + size / 2, y + size / 2 - 5, 2);
            } else if (remaining > -150) {
                painter.setColor(-1118516);
                painter.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    public final boolean isExpired() {
        // Expired only once remaining has fallen to -100 or below.
        if (remaining > -100) {
            return false;
        }
        return true;
    }

    public static BuffIcon getOrCreate(int buffType) {
        BuffIcon icon;
        if ((icon = (BuffIcon) Hero2.timers.get(String.valueOf(buffType))) == null) {
            icon = new BuffIcon();
            icon.remaining = -150;
            icon.maxTime = 0;
            icon.startTime = MainCanvas.lastFrameMillis;
            Hero2.timers.put(String.valueOf(buffType), icon);
        }
        return icon;
    }
}

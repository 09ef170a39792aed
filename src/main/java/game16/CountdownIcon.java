/*
 * Draws one countdown badge: an icon frame picked by the share of time left, the time left as
 * text, then a short filled flash once time runs out. Timers live in Player2.effectTimers under
 * the string form of their index. getIcon creates a blank timer on first request, and isExpired
 * reports true once remaining reaches -100 or below.
 */
package game16;

public final class CountdownIcon {

    public byte type;
    public long startTime;
    public int remaining = 0;
    public int duration;

    public CountdownIcon() {
    }

    /**
     * Size is capped at 32 and switches to the small frame set at 24 or less. Nothing is drawn
     * while duration is 0, which is the state getIcon gives new timers.
     */
    public final void draw(Painter painter, int x, int y, int size) {
        SpriteFrames frames = Draw.iconFrames;
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            frames = Draw.smallIconFrames;
        }
        if (duration > 0) {
            if (remaining > 0) {
                int icon;
                // Picks a frame row from the fifths of duration still left. With duration 5000 and
                // remaining 3000, 3000/1000 = 3, so icon is 1. Rows outside 0..5 are not drawn.
                if ((icon = 4 - remaining / (duration / 5)) >= 0 && icon <= 5) {
                    painter.drawRegion(frames.texture, frames.frameWidth / 2 - size / 2, (frames.frameWidth / 2 - size / 2) + icon * frames.frameHeight, size, size, 0, x, y, 0);
                }
                int seconds;
                String timeText;
                // Under one second the text shows tenths, so remaining 750 prints 0.7.
                if ((seconds = remaining / 1000) == 0) {
                    timeText = (new StringBuffer("0.")).append((remaining % 1000) / 100).toString();
                } else {
                    timeText = String.valueOf(seconds);
                }
                Fonts.numberFont.drawString(painter, timeText, x + size / 2, (y + size / 2) - 5, 2);
                return;
            }
            if (remaining > -150) {
                painter.setColor(0xffeeeecc);
                painter.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    public final boolean isExpired() {
        if (remaining <= -100) {
            return true;
        } else {
            return false;
        }
    }

    public static CountdownIcon getIcon(int iconIndex) {
        CountdownIcon timer;
        if ((timer = (CountdownIcon) Player2.effectTimers.get(String.valueOf(iconIndex))) == null) {
            timer = new CountdownIcon();
            // Starting at -150 with duration 0 means draw paints nothing and isExpired is already
            // true.
            timer.remaining = -150;
            timer.duration = 0;
            timer.startTime = GameCanvas2.lastTimeMillis;
            Player2.effectTimers.put(String.valueOf(iconIndex), timer);
        }
        return timer;
    }

}

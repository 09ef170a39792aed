/*
 * Draws a countdown overlay for a cooldown or buff icon and keeps one record per type in
 * Hero.cooldownTable, keyed by the type's decimal string. getIcon creates a missing record already
 * in the expired state (remaining -150, duration 0), so draw shows nothing for it until a caller
 * sets duration and remaining.
 */
package unnamed;

public final class BuffIcon {
    public byte type;
    public long startTime;
    public int remaining = 0;
    public int duration;

    /**
     * Size is capped at 32, and sizes of 24 or less use the smaller glyph set. While remaining is
     * positive it draws a frame and the time left; from 0 down to -149 it draws a filled rounded
     * rectangle instead.
     */
    public final void draw(Painter g, int x, int y, int size) {
        Animation anim = InterfaceRenderer.glyphSet83;
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            anim = InterfaceRenderer.glyphSet84;
        }
        if (duration <= 0) {
            return;
        }
        if (remaining > 0) {
            // The frame counts up as time runs out: duration 5000 and remaining 3000 give 4 -
            // 3000/1000 = 1, while remaining 5000 gives -1, which the range check skips.
            int frame = 4 - remaining / (duration / 5);
            if (frame >= 0 && frame <= 5) {
                g.drawRegion(anim.model, anim.frameWidth / 2 - size / 2, anim.frameWidth / 2 - size / 2 + frame * anim.frameHeight, size, size, 0, x, y, 0);
            }
            int secs = remaining / 1000;
            String text;
            // Under one second the text shows tenths, so remaining 750 gives "0.7".
            if (secs == 0) {
                text = new StringBuffer("0.").append(remaining % 1000 / 100).toString();
            } else {
                text = String.valueOf(secs);
            }
            Fonts.numberFont.drawString(g, text, x + size / 2, (y + size / 2) - 5, 2);
        } else if (remaining > -150) {
            g.setColor(-1118516);
            g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
        }
    }

    public final boolean isExpired() {
        if (remaining > -100) {
            return false;
        }
        return true;
    }

    public static BuffIcon getIcon(int type) {
        BuffIcon bi = (BuffIcon) Hero.cooldownTable.get(String.valueOf(type));
        if (bi == null) {
            bi = new BuffIcon();
            bi.remaining = -150;
            bi.duration = 0;
            bi.startTime = MainCanvas.lastFrameTime;
            Hero.cooldownTable.put(String.valueOf(type), bi);
        }
        return bi;
    }
}

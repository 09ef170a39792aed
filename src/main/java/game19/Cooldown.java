/*
 * Holds one cooldown's remaining time in value and its full length in maxValue, both in
 * milliseconds, and draws them as a sprite frame plus a countdown label. getOrCreate keeps one
 * instance per key in Hero.cooldownTable.
 */
package game19;

public final class Cooldown {
    public byte type;
    public long startTime;
    public int value = 0;
    public int maxValue;

    public final void draw(ScreenGraphics g, int x, int y, int size) {
        SpriteFrames spriteSet = UiRenderer.fontSet83;
        // Sizes are capped at 32; sizes of 24 or less use the smaller sprite set.
        if (size > 32) {
            size = 32;
        }
        if (size <= 24) {
            spriteSet = UiRenderer.fontSet84;
        }
        if (maxValue > 0) {
            if (value > 0) {
                int frame;
                // frame = 4 - value / (maxValue / 5); with maxValue 10000 and value 7000 this
                // gives 4 - 3 = 1, and results outside 0..5 draw no sprite.
                if ((frame = 4 - value / (maxValue / 5)) >= 0 && frame <= 5) {
                    g.drawRegion(spriteSet.model, spriteSet.width / 2 - size / 2, spriteSet.width / 2 - size / 2 + frame * spriteSet.height, size, size, 0, x, y, 0);
                }
                int seconds;
                String text;
                // Under one second the label shows tenths, so a value of 450 prints "0.4".
                if ((seconds = value / 1000) == 0) {
                    text = new StringBuffer("0.").append(value % 1000 / 100).toString();
                } else {
                    text = String.valueOf(seconds);
                }
                Fonts.smallFont.drawText(g, text, x + size / 2, y + size / 2 - 5, 2);
            } else if (value > -150) {
                g.setColor(-1118516);
                g.fillRoundRect(x + 1, y + 1, size - 2, size - 2);
            }
        }
    }

    /**
     * Reports true once value is at or below -100.
     */
    public final boolean isDepleted() {
        if (value > -100) {
            return false;
        }
        return true;
    }

    /**
     * New entries start at -150 with maxValue 0, so draw paints nothing for them and isDepleted
     * returns true.
     */
    public static Cooldown getOrCreate(int i) {
        Cooldown c;
        if ((c = (Cooldown) Hero.cooldownTable.get(String.valueOf(i))) == null) {
            (c = new Cooldown()).value = -150;
            c.maxValue = 0;
            c.startTime = GameMain.lastTickMillis;
            Hero.cooldownTable.put(String.valueOf(i), c);
        }
        return c;
    }
}

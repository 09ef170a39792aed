/*
 * Holds one line of on-screen text and its timing. setFont prepares it and picks a font, then
 * update is called once per tick to advance time and scroll until finished is set. Text narrower
 * than the screen is centred and held still for up to 150 ticks, wider text scrolls by 2 per tick
 * for up to 500 ticks, and type 10 sits at mid-screen for 70 ticks.
 */
package game18;

public final class SpeechBubble {

    public boolean finished = false;

    public boolean visible = true;

    public short iconId = -1;

    public Fonts font = Fonts.statusFont;

    public int elapsed = 0;

    public int scrollX;

    public int offsetY;
    private int textWidth;
    private int speed;
    private int maxTime;
    public String label;
    public byte type;

    public SpeechBubble(String text, byte style) {
        this.label = text;
        this.type = style;
    }

    public final void setFont(Fonts font) {
        // Null or empty text is marked finished at once, so it is never timed or drawn.
        if ((label == null) || (label.length() == 0)) {
            finished = true;
            return;
        }
        elapsed = 0;
        finished = false;
        applyFont(font);
        if (type == 10) {
            speed = 0;
            maxTime = 70;
            scrollX = (MapScreen.width / 2);
            return;
        }
        // An icon adds 30 to the measured width, so the centring and the scroll end both leave
        // room for it.
        textWidth = this.font.measure(label);
        if (iconId >= 0) {
            textWidth += 30;
        }
        scrollX = 0;
        maxTime = 500;
        offsetY = 25;
        if (textWidth < MapScreen.width) {
            speed = 0;
            maxTime = 150;
            // Example: screen width 240 and text width 100 give scrollX 120 + 50 = 170.
            scrollX = (MapScreen.width / 2 + textWidth / 2);
        } else {
            speed = 2;
        }
    }

    /**
     * An explicit font wins; with null, the font follows type, and a type not listed keeps the
     * current font.
     */
    public final void applyFont(Fonts font) {
        if (font != null) {
            this.font = font;
        } else {
            switch (type) {
                case 0:
                    this.font = Fonts.statusFont;
                    break;

                case 1:
                    this.font = Fonts.smallFont;
                    break;

                case 5:
                    this.font = Fonts.smallFont;
                    break;

                case 10:
                    this.font = Fonts.statusFont;
                    break;

                case 2:
                    this.font = Fonts.titleFont;
            }
        }
    }

    public final void update() {
        // While hidden, neither time nor scroll advances, so the bubble pauses.
        if (visible) {
            elapsed += 1;
            scrollX += speed;
        }
        if ((elapsed > maxTime) || (scrollX > textWidth + MapScreen.width)) {
            finished = true;
            return;
        }
        // offsetY starts at 25 and drops by 10 per tick, clamped at 0: 25, 15, 5, 0.
        if (offsetY > 0) {
            offsetY -= 10;
            if (offsetY < 0) {
                offsetY = 0;

            }
        }
    }
}

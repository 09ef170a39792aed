/*
 * Times and positions one line of text shown across the panel. start resets it and picks font,
 * position, speed and duration from the style and the text width; tick then advances position and
 * age until expired is set.
 */
package game16;

public final class SpeechBubble {
    public String text;
    public byte style;
    public boolean expired = false;
    public boolean scrolling = true;

    public short tailIndex = -1;

    public Fonts font = Fonts.defaultFont;

    private int textWidth;
    public int x;
    private int speed;
    public int lift;
    private int duration;
    public int elapsed = 0;

    public SpeechBubble(String text, byte style) {
        this.text = text;
        this.style = style;
    }

    /**
     * Null or empty text expires at once. Style 10 stays centred for 70 ticks. Other styles that
     * fit the panel stay put for 150 ticks with x at the text's right edge, e.g. panel 240 and
     * width 100 give 170; wider ones scroll 2 per tick from x 0 for up to 500 ticks.
     */
    public final void start(Fonts font) {
        if (this.text == null || this.text.length() == 0) {
            this.expired = true;
            return;
        }

        this.elapsed = 0;
        this.expired = false;

        this.setFont(font);

        if (this.style == 10) {
            this.speed = 0;
            this.duration = 70;
            this.x = GameScreen2.panelWidth / 2;
        } else {
            this.textWidth = this.font.measure(this.text);
            if (this.tailIndex >= 0) {
                // A tail adds 30 to the measured width.
                this.textWidth += 30;
            }

            this.x = 0;
            this.duration = 500;
            this.lift = 25;

            // short texts stay centred, long ones scroll
            if (this.textWidth < GameScreen2.panelWidth) {
                this.speed = 0;
                this.duration = 150;
                this.x = GameScreen2.panelWidth / 2 + this.textWidth / 2;
            } else {
                this.speed = 2;
            }
        }
    }

    /**
     * An explicit font wins; otherwise styles 0 and 10 use the default font, 1 and 5 the small
     * one, 2 the large one, and other styles keep the current font.
     */
    public final void setFont(Fonts font) {
        if (font != null) {
            this.font = font;
            return;
        }

        switch (this.style) {
            case 0:
            case 10:
                this.font = Fonts.defaultFont;
                break;
            case 1:
            case 5:
                this.font = Fonts.smallFont;
                break;
            case 2:
                this.font = Fonts.largeFont;
                break;
        }
    }

    /**
     * A scrolling bubble 400 wide on a 240 panel passes x 640 after 321 ticks, before its 500-tick
     * limit. With scrolling off neither counter moves, so tick does not expire it.
     */
    public final void tick() {
        if (this.scrolling) {
            ++this.elapsed;
            this.x += this.speed;
        }

        if (this.elapsed > this.duration || this.x > this.textWidth + GameScreen2.panelWidth) {
            this.expired = true;
            return;
        }

        // lift falls by 10 per tick and stops at 0: 25, 15, 5, 0.
        if (this.lift > 0) {
            this.lift -= 10;
            if (this.lift < 0) {
                this.lift = 0;
            }
        }

    }
}

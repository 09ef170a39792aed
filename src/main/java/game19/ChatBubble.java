package game19;

public final class ChatBubble {

    public boolean expired = false;

    public boolean animating = true;

    public short iconIndex = -1;

    public Fonts font = Fonts.normalFont;

    public int elapsed = 0;

    public int x;

    public int offsetY;
    private int textWidth;
    private int speed;
    private int maxTime;
    public String text;
    public byte style;

    public ChatBubble(String text, byte style) {
        this.text = text;
        this.style = style;
    }

    /**
     * Null or empty text expires at once. Style 10 sits centred and still for 70 ticks.
     */
    public final void show(Fonts font) {
        if ((text == null) || (text.length() == 0)) {
            expired = true;
            return;
        }
        elapsed = 0;
        expired = false;
        applyFont(font);
        if (style == 10) {
            speed = 0;
            maxTime = 70;
            x = (PlayScreen.panelWidth / 2);
            return;
        }
        textWidth = this.font.stringWidth(text);
        if (iconIndex >= 0) {
            // Reserves 30 px for the icon.
            textWidth += 30;
        }
        x = 0;
        maxTime = 500;
        offsetY = 25;
        // Text that fits stays still for 150 ticks with x at its right edge. For example, panel
        // 240 and text 100 give x=170. Longer text scrolls 2 px per tick for up to 500 ticks.
        if (textWidth < PlayScreen.panelWidth) {
            speed = 0;
            maxTime = 150;
            x = (PlayScreen.panelWidth / 2 + textWidth / 2);
        } else {
            speed = 2;
        }
    }

    /**
     * With a null font, the style picks one. Unlisted styles keep the current font.
     */
    public final void applyFont(Fonts font) {
        if (font != null) {
            this.font = font;
        } else {
            switch (style) {
                case 0:
                    this.font = Fonts.normalFont;
                    break;

                case 1:
                    this.font = Fonts.smallFont;
                    break;

                case 5:
                    this.font = Fonts.smallFont;
                    break;

                case 10:
                    this.font = Fonts.normalFont;
                    break;

                case 2:
                    this.font = Fonts.largeFont;
            }
        }
    }

    public final void tick() {
        if (animating) {
            elapsed += 1;
            x += speed;
        }
        // Expires on timeout or once scrolled past textWidth + panelWidth.
        if ((elapsed > maxTime) || (x > textWidth + PlayScreen.panelWidth)) {
            expired = true;
            return;
        }
        // Slides in from 25 to 15, then 5, then 0 over three ticks.
        if (offsetY > 0) {
            offsetY -= 10;
            if (offsetY < 0) {
                offsetY = 0;

            }
        }
    }
}

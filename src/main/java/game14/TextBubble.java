/*
 * Times a single line of text that either sits centered or scrolls across the panel: start picks
 * font, width, speed and time limit, and each tick advances time and position until finished is
 * set.
 */
package game14;

public final class TextBubble {

    public String text = null;
    public boolean finished = false;
    public boolean scrolling = true;
    public short lineIndex = -1;
    public Fonts font = Fonts.SMALL;
    public int elapsed = 0;
    public int scrollX;
    public int delay;
    private int textWidth;
    private int scrollStep;
    private int maxTime;
    public byte style;

    public TextBubble(String s, byte b) {
        this.text = s;
        this.style = b;
    }

    /**
     * Empty text finishes at once. Style 10 stays static for 70 ticks at the panel center without
     * measuring width. Narrower text is static for 150 ticks at panelWidth/2 + textWidth/2 (panel
     * 240, width 100 gives 170); wider text scrolls 2 px per tick with a 500-tick limit.
     */
    public final void start(Fonts f) {
        if (this.text == null || this.text.length() == 0) {
            this.finished = true;
            return;
        }
        this.elapsed = 0;
        this.finished = false;
        this.setFont(f);
        if (this.style == 10) {
            this.scrollStep = 0;
            this.maxTime = 70;
            this.scrollX = GameScreen.panelWidth / 2;
            return;
        }
        this.textWidth = this.font.stringWidth(this.text);
        if (this.lineIndex >= 0) {
            // A lineIndex adds 30 px to the measured width.
            this.textWidth += 30;
        }
        this.scrollX = 0;
        this.maxTime = 500;
        this.delay = 25;
        if (this.textWidth < GameScreen.panelWidth) {
            this.scrollStep = 0;
            this.maxTime = 150;
            this.scrollX = GameScreen.panelWidth / 2 + this.textWidth / 2;
            return;
        }
        this.scrollStep = 2;
    }

    /**
     * An explicit font wins; otherwise the style picks one, and styles 3, 4, 6 to 9 and unknown
     * styles keep the current font.
     */
    public final void setFont(Fonts f) {
        if (f != null) {
            this.font = f;
            return;
        }
        switch (this.style) {
            case 0:
                this.font = Fonts.SMALL;
                return;
            case 1:
                this.font = Fonts.MEDIUM;
                return;
            case 2:
                this.font = Fonts.LARGE;
                return;
            default:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                return;
            case 5:
                this.font = Fonts.MEDIUM;
                return;
            case 10:
                this.font = Fonts.SMALL;
                return;
        }
    }

    public final void tick() {
        if (this.scrolling) {
            ++this.elapsed;
            this.scrollX += this.scrollStep;
        }
        // Wide text ends once it has scrolled past textWidth + panelWidth; e.g. width 400 on a 240
        // panel ends after 321 ticks, before the 500 limit.
        if (this.elapsed > this.maxTime || this.scrollX > this.textWidth + GameScreen.panelWidth) {
            this.finished = true;
            return;
        }
        // delay drops by 10 per tick to a floor of 0: 25, 15, 5, 0.
        if (this.delay > 0) {
            this.delay -= 10;
            if (this.delay < 0) {
                this.delay = 0;
            }
        }
    }
}

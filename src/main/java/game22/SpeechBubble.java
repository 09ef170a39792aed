/*
 * Shows one line of text on the panel. init chooses between a centred line with a fixed lifetime
 * and a line that scrolls by 2 on each call to advance. advance counts ticks and sets finished
 * once the lifetime or the scroll distance runs out. init must run before advance, because it sets
 * the width, speed and duration that advance reads.
 */
package game22;

public final class SpeechBubble {
    public String text;
    public boolean finished = false;
    public boolean running = true;
    public short iconId = -1;
    public Fonts font = Fonts.normal;
    public int elapsed = 0;
    public int posX;
    public int slack;
    private int textWidth;
    private int speed;
    private int duration;
    public byte style;

    public SpeechBubble(String text, byte style) {
        this.text = text;
        this.style = style;
    }

    public final void init(Fonts font) {
        // Null or empty text is marked finished at once, without setting any timing.
        if (this.text != null && this.text.length() != 0) {
            this.elapsed = 0;
            this.finished = false;
            this.setFont(font);
            // Style 10 shows for 70 ticks at the panel centre without scrolling, and slack is left
            // unchanged.
            if (this.style == 10) {
                this.speed = 0;
                this.duration = 70;
                this.posX = GameMapScreen.panelWidth / 2;
            } else {
                this.textWidth = this.font.stringWidth(this.text);
                if (this.iconId >= 0) {
                    this.textWidth += 30;
                }

                this.posX = 0;
                this.duration = 500;
                this.slack = 25;
                // Text narrower than the panel stays still for 150 ticks, with posX at its right
                // edge; for example, panel 240 and width 100 give posX 170. Wider text starts at 0
                // and scrolls.
                if (this.textWidth < GameMapScreen.panelWidth) {
                    this.speed = 0;
                    this.duration = 150;
                    this.posX = GameMapScreen.panelWidth / 2 + this.textWidth / 2;
                } else {
                    this.speed = 2;
                }
            }
        } else {
            this.finished = true;
        }
    }

    /**
     * A given font wins. With null, styles 0 and 10 pick normal, 1 and 5 pick highlight, 2 picks
     * emphasis, and other styles keep the current font.
     */
    public final void setFont(Fonts font) {
        if (font != null) {
            this.font = font;
        } else {
            switch(this.style) {
            case 0:
                this.font = Fonts.normal;
                return;
            case 1:
                this.font = Fonts.highlight;
                return;
            case 2:
                this.font = Fonts.emphasis;
                return;
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            default:
                break;
            case 5:
                this.font = Fonts.highlight;
                return;
            case 10:
                this.font = Fonts.normal;
                return;
            }
        }

    }

    public final void advance() {
        // While paused, neither the tick count nor the position changes, but the finish check
        // below still runs.
        if (this.running) {
            ++this.elapsed;
            this.posX += this.speed;
        }

        // Whichever limit is passed first ends the bubble. For example, width 300 on a 240 panel
        // scrolls past 540 after 271 calls, well before 500 ticks.
        if (this.elapsed <= this.duration && this.posX <= this.textWidth + GameMapScreen.panelWidth) {
            // slack drops by 10 on each unfinished call and stops at 0: 25, 15, 5, 0.
            if (this.slack > 0) {
                this.slack -= 10;
                if (this.slack < 0) {
                    this.slack = 0;
                }
            }
        } else {
            this.finished = true;
        }
    }
}

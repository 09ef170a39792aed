/*
 * Scrolls an over-wide string back and forth. start measures the text against maxWidth and sets
 * the travel distance. tick then advances offset by speed after a 10-tick hold and reverses it
 * past either end.
 */
package game17;

public final class ScrollingText {
    public int overflow = 0;
    public int maxWidth;
    public int speed = 2;
    public int offset;
    public int timer;
    public boolean scrolling = false;
    private boolean reversed = false;

    public ScrollingText(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void start(String text, Fonts font) {
        int textWidth = font.stringWidth(text);
        this.offset = 0;
        this.timer = 0;
        this.reversed = false;
        if (textWidth > this.maxWidth) {
            // Adds 20 pixels of travel beyond the hidden width; for example, text 150 wide in a
            // maxWidth of 100 gives an overflow of 70.
            this.overflow = textWidth - this.maxWidth + 20;
            this.scrolling = true;
        } else {
            this.scrolling = false;
        }

    }

    public final void tick() {
        if (this.scrolling) {
            ++this.timer;
            if (this.timer > 10) {
                if (!this.reversed) {
                    this.offset += this.speed;
                } else {
                    this.offset -= this.speed;
                }
            }

            // Reverses once offset passes overflow or drops below -10. The 10-tick hold applies
            // only once per start, since timer keeps growing while scrolling.
            if (this.offset > this.overflow || this.offset < -10) {
                this.reversed = !this.reversed;
            }
        } else {
            this.offset = this.timer = 0;
        }

    }
}

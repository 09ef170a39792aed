/*
 * Scrolls text wider than maxWidth back and forth: start measures it and sets the range, and
 * update moves offset by speed after a 10-tick delay. It reverses when offset passes extraRange or
 * drops below -10.
 */
package game18;

public final class TextScroller {

    public int extraRange = 0;
    public int maxWidth;
    public int speed = 2;
    public int offset;
    public int tick;
    public boolean active = false;

    private boolean reverse = false;

    public TextScroller(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    // Initializes scrolling based on text width vs max width
    public final void start(String text, Fonts font) {
        int width = font.measure(text);
        this.offset = 0;
        this.tick = 0;
        this.reverse = false;
        if (width > this.maxWidth) {
            // The range is 20 pixels beyond the overflow; e.g. text 150 wide in 100 gives 70.
            this.extraRange = width - this.maxWidth + 20;
            this.active = true;
            return;
        }
        this.active = false;
    }

    public final void update() {
        if (this.active) {
            this.tick++;
            if (this.tick > 10) {
                if (!this.reverse) {
                    this.offset += this.speed;
                } else {
                    this.offset -= this.speed;
                }
            }
            // Unlike ScrollingItemBar, there is no pause at the ends.
            if (this.offset > this.extraRange || this.offset < -10) {
                this.reverse = !this.reverse;
                return;
            }
            return;
        }
        // An inactive scroller stays at offset 0.
        this.offset = 0;
        this.tick = 0;
    }
}

/*
 * Scrolls a line of text back and forth when it is wider than maxWidth. start measures the text
 * and resets position; step is then called once per frame.
 */
package game13;

public final class ScrollingText {
    public int scrollRange = 0;
    public int maxWidth;
    public int scrollSpeed = 2;
    public int scrollPos;
    public int pauseCounter;
    public boolean scrolling = false;
    private boolean reverse = false;

    public ScrollingText(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public final void start(String text, Fonts font) {
        int width = font.stringWidth(text);
        scrollPos = 0;
        pauseCounter = 0;
        reverse = false;
        if (width > maxWidth) {
            // The range includes 20 extra pixels; text 150 wide in a 100 box scrolls 70.
            scrollRange = width - maxWidth + 20;
            scrolling = true;
        } else {
            scrolling = false;
        }
    }

    public final void step() {
        if (scrolling) {
            pauseCounter++;
            // Only the first 10 steps after start pause, because the counter is not reset while
            // scrolling.
            if (pauseCounter > 10) {
                if (!reverse) {
                    scrollPos += scrollSpeed;
                } else {
                    scrollPos -= scrollSpeed;
                }
            }
            // Direction flips once the position passes the range or drops below -10.
            if (scrollPos > scrollRange || scrollPos < -10) {
                reverse = !reverse;
            }
        } else {
            scrollPos = 0;
            pauseCounter = 0;
        }
    }
}

/*
 * Typewriter text display. setup wraps a string to a width and resets progress. revealChars shows
 * two more characters per call, moving line by line. paint draws the finished lines plus the
 * partial current one. nextPage completes the text on its first call and rewinds it on the next.
 * setup must run before the other methods.
 */
package game10;

public final class TextScroller {
    private String[] lines;
    private int startX;
    private int startY;
    private int originX;
    private int lineWidth;
    private int lineIndex;
    private int charIndex;
    private boolean started = false;
    private Fonts font;

    public final void setup(String string, int n, int n2, int n3, Fonts fonts) {
        this.font = fonts;
        this.startX = n;
        this.startY = n2;
        this.lineWidth = n3;
        // Width is capped at screen width minus 10, so 300 on a 240-wide screen becomes 230.
        if (this.lineWidth > FrameCanvas.screenWidth - 10) {
            this.lineWidth = FrameCanvas.screenWidth - 10;
        }
        this.lines = fonts.wrap(string, this.lineWidth);
        this.originX = this.startX;
        this.started = true;
        this.charIndex = 0;
        this.lineIndex = 0;
    }

    public final boolean nextPage() {
        // Returns false after revealing everything at once, and true after rewinding text that was
        // already complete.
        if (this.lineIndex < this.lines.length) {
            this.lineIndex = this.lines.length;
            this.charIndex = 0;
            return false;
        } else {
            this.lineIndex = 0;
            this.charIndex = 0;
            return true;
        }
    }

    public final void revealChars() {
        if (this.started && this.lineIndex < this.lines.length) {
            // For a 5-character line, charIndex goes 2, then 4, then 6, which moves to the next
            // line with charIndex 0. The drawn substring therefore never runs past the line.
            this.charIndex += 2;
            if (this.charIndex >= this.lines[this.lineIndex].length()) {
                this.charIndex = 0;
                ++this.lineIndex;
            }
        }
    }

    public final void paint(ScreenGraphics screenGraphics, int n) {
        int n2 = this.startY;
        // Mode 2 centres each line on originX + lineWidth / 2; any other mode left-aligns at
        // originX.
        if (n == 2) {
            for (int i = 0; i < this.lineIndex; ++i) {
                this.font.draw(screenGraphics, this.lines[i], this.originX + this.lineWidth / 2, n2 + i * GameCanvas.lineHeight, 2);
            }
            if (this.lineIndex < this.lines.length) {
                this.font.draw(screenGraphics, this.lines[this.lineIndex].substring(0, this.charIndex), this.originX + this.lineWidth / 2, n2 + this.lineIndex * GameCanvas.lineHeight, 2);
            }
        } else {
            for (int i = 0; i < this.lineIndex; ++i) {
                this.font.draw(screenGraphics, this.lines[i], this.originX, n2 + i * GameCanvas.lineHeight, 0);
            }
            if (this.lineIndex < this.lines.length) {
                this.font.draw(screenGraphics, this.lines[this.lineIndex].substring(0, this.charIndex), this.originX, n2 + this.lineIndex * GameCanvas.lineHeight, 0);
            }
        }
    }
}

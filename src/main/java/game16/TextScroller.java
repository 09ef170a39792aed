/*
 * Reveals wrapped text a few characters at a time. setup must run first: it wraps the text to a
 * width capped at screenWidth - 10 and resets the cursor. advanceChar then shows two more
 * characters per call, and paint draws the finished lines plus the partial current one. nextPage
 * either completes the page or, once it is complete, rewinds it.
 */
package game16;

public final class TextScroller {

    private boolean active = false;
    private String[] lines;
    private int x;
    private int y;
    private int width;
    private int charIndex;
    private int lineIndex;
    private int startX;
    private Fonts font;

    public final void setup(String text, int x, int y, int width, Fonts font) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        if (this.width > GameCanvas.screenWidth - 10) {
            this.width = GameCanvas.screenWidth - 10;
        }
        lines = font.wrap(text, this.width);
        startX = this.x;
        active = true;
        charIndex = 0;
        lineIndex = 0;
    }

    /**
     * Returns false after showing all remaining lines at once; returns true only when the page was
     * already complete, and then resets the cursor to the start.
     */
    public final boolean nextPage() {
        if (lineIndex < lines.length) {
            lineIndex = lines.length;
            charIndex = 0;
            return false;
        }
        lineIndex = 0;
        charIndex = 0;
        return true;
    }

    public final void advanceChar() {
        if (active && lineIndex < lines.length) {
            // For "Hello" this shows "He", then "Hell", then the full line as lineIndex moves on;
            // charIndex stays below the line length, so substring in paint stays in range.
            charIndex += 2;
            if (charIndex >= lines[lineIndex].length()) {
                charIndex = 0;
                lineIndex++;
            }
        }
    }

    public final void paint(Painter img, int align) {
        int rowY = y;
        // Align 2 centers each line on startX + width / 2; any other value draws left-aligned at
        // startX, with rows lineHeight apart.
        if (align == 2) {
            for (int i = 0; i < lineIndex; i++) {
                font.drawString(img, lines[i], startX + width / 2, rowY + i * GameCanvas2.lineHeight, 2);
            }

            if (lineIndex < lines.length) {
                font.drawString(img, lines[lineIndex].substring(0, charIndex), startX + width / 2, rowY + lineIndex * GameCanvas2.lineHeight, 2);
            }
            return;
        }
        for (int i = 0; i < lineIndex; i++) {
            font.drawString(img, lines[i], startX, rowY + i * GameCanvas2.lineHeight, 0);
        }

        if (lineIndex < lines.length) {
            font.drawString(img, lines[lineIndex].substring(0, charIndex), startX, rowY + lineIndex * GameCanvas2.lineHeight, 0);
        }
    }
}

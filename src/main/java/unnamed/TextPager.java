/*
 * Wraps text to a width and reveals it like a typewriter. stepTyping adds two characters per call
 * and moves line by line, and draw shows finished lines in full and the current line up to
 * charIndex. setText must come first; advancePage either completes the reveal or starts it again.
 */
package unnamed;

/**
 * Types out wrapped text line by line.
 */
public final class TextPager {
    private String[] lines;
    private int x, y, width, charIndex, lineIndex, startX;
    private boolean started = false;
    private Fonts font;

    public void setText(String text, int x, int y, int width, Fonts font) {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        // The width is capped at screenWidth - 10, so width 300 on a 240-pixel screen becomes 230.
        if (this.width > GameLoop.screenWidth - 10)
            this.width = GameLoop.screenWidth - 10;
        this.lines = font.wrap(text, this.width);
        this.startX = this.x;
        started = true;
        charIndex = 0;
        lineIndex = 0;
    }
    /**
     * While text is still being typed, this shows every line at once and returns false; once all
     * lines are shown, it rewinds to start typing again and returns true.
     */
    public boolean advancePage() {
        if (lineIndex < lines.length) {
            lineIndex = lines.length;
            charIndex = 0;
            return false;
        }
        lineIndex = 0;
        charIndex = 0;
        return true;
    }
    public void stepTyping() {
        if (started && lineIndex < lines.length) {
            charIndex += 2;
            // A 5-character line takes three steps (charIndex 2, 4, then 6), after which typing
            // moves to the next line with charIndex reset.
            if (charIndex >= lines[lineIndex].length()) {
                charIndex = 0;
                lineIndex++;
            }
        }
    }
    public void draw(Painter g, int alignment) {
        int yPos = y;
        // Alignment 2 centres each line on startX + width / 2; any other value left-aligns at
        // startX. Rows are spaced by MainCanvas.lineHeight.
        if (alignment == 2) {
            for (int i = 0; i < lineIndex; i++) {
                font.drawText(g, lines[i], startX + width / 2, yPos + i * MainCanvas.lineHeight, 2);
            }
            if (lineIndex < lines.length) {
                font.drawText(g, lines[lineIndex].substring(0, charIndex), startX + width / 2, yPos + lineIndex * MainCanvas.lineHeight, 2);
            }
        } else {
            for (int i = 0; i < lineIndex; i++) {
                font.drawText(g, lines[i], startX, yPos + i * MainCanvas.lineHeight, 0);
            }
            if (lineIndex < lines.length) {
                font.drawText(g, lines[lineIndex].substring(0, charIndex), startX, yPos + lineIndex * MainCanvas.lineHeight, 0);
            }
        }
    }
}

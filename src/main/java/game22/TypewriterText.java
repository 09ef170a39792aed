/*
 * Wraps text to a width and reveals it two characters per revealChar call, drawing finished lines
 * whole and the current line as a prefix. start must run first, because the other methods read the
 * wrapped lines it builds. nextLine lets a caller skip to the full text or rewind it.
 */
package game22;

public final class TypewriterText {
    private String[] lines;
    private boolean ready;
    private int maxWidth;
    private int startX;
    private int originX;
    private int originY;
    private int lineIndex;
    private int charPos;
    private Fonts font;

    public TypewriterText() {
        this.ready = false;
    }

    public final void start(final String text, final int x, final int y, final int width, final Fonts f) {
        this.font = f;
        this.originY = y;
        this.originX = x;
        this.maxWidth = width;
        // Width is capped at screenWidth - 10: on a 240-wide screen a width of 300 becomes 230.
        if (this.maxWidth > GameCanvas.screenWidth - 10) {
            this.maxWidth = GameCanvas.screenWidth - 10;
        }
        this.lines = f.wrapText(text, this.maxWidth);
        this.startX = this.originX;
        this.ready = true;
        this.charPos = 0;
        this.lineIndex = 0;
    }

    public final boolean nextLine() {
        // An unfinished reveal jumps to fully shown and returns false; a finished one rewinds to
        // nothing shown and returns true.
        if (this.lineIndex < this.lines.length) {
            this.lineIndex = this.lines.length;
            this.charPos = 0;
            return false;
        } else {
            this.lineIndex = 0;
            this.charPos = 0;
            return true;
        }
    }

    public final void revealChar() {
        if (this.ready && this.lineIndex < this.lines.length) {
            this.charPos += 2;
            // A line counts as done as soon as charPos reaches its length, so a 3-character line
            // shows its first two characters and is then drawn whole.
            if (this.charPos >= this.lines[this.lineIndex].length()) {
                this.charPos = 0;
                ++this.lineIndex;
            }
        }
    }

    public final void draw(final Painter painter, final int align) {
        final int startY = this.originY;
        // Alignment 2 centres each line on startX + maxWidth / 2, and any other value left-aligns
        // at startX, with rows MainCanvas.rowHeight apart.
        if (align == 2) {
            for (int i = 0; i < this.lineIndex; ++i) {
                this.font.drawText(painter, this.lines[i], this.startX + this.maxWidth / 2, startY + i * MainCanvas.rowHeight, 2);
            }
            if (this.lineIndex < this.lines.length) {
                this.font.drawText(painter, this.lines[this.lineIndex].substring(0, this.charPos), this.startX + this.maxWidth / 2, startY + this.lineIndex * MainCanvas.rowHeight, 2);
            }
        } else {
            for (int i = 0; i < this.lineIndex; ++i) {
                this.font.drawText(painter, this.lines[i], this.startX, startY + i * MainCanvas.rowHeight, 0);
            }
            if (this.lineIndex < this.lines.length) {
                this.font.drawText(painter, this.lines[this.lineIndex].substring(0, this.charPos), this.startX, startY + this.lineIndex * MainCanvas.rowHeight, 0);
            }
        }
    }
}

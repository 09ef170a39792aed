/*
 * Reveals word-wrapped text two characters per advanceChar call, one line at a time. setText wraps
 * the text and rewinds to the start. draw shows every finished line in full plus the visible
 * prefix of the current line. nextLine first completes the reveal; a second call rewinds and
 * returns true. nextLine and draw expect setText to have run first.
 */
package game14;

public final class TypewriterText {
    private boolean active;
    private String[] lines;
    private int maxWidth;
    private int originX;
    private int originY;
    private int lineIndex;
    private int charPos;
    private int baseX;
    private Fonts font;

    public TypewriterText() {
        this.active = false;
    }

    public final void setText(String text, int x, int y, int width, Fonts font) {
        this.font = font;
        this.originX = x;
        this.originY = y;
        this.maxWidth = width;
        // Caps the wrap width so that no wrapped line is wider than the screen minus 10 px.
        if (this.maxWidth > GameLoopCanvas.screenWidth - 10) {
            this.maxWidth = GameLoopCanvas.screenWidth - 10;
        }
        this.lines = font.wrapText(text, this.maxWidth);
        this.baseX = this.originX;
        this.active = true;
        this.charPos = 0;
        this.lineIndex = 0;
    }

    /**
     * Returns false when it had to jump to the fully shown state, and true when the text was
     * already fully shown and is now rewound.
     */
    public final boolean nextLine() {
        if (this.lineIndex < this.lines.length) {
            this.lineIndex = this.lines.length;
            this.charPos = 0;
            return false;
        }
        this.lineIndex = 0;
        this.charPos = 0;
        return true;
    }

    public final void advanceChar() {
        if (!this.active) {
            return;
        }
        if (this.lineIndex < this.lines.length) {
            // A 5-character line shows 2 characters, then 4. At 6 the position passes the end, so
            // the whole line joins the fully drawn set and the next line starts at 0.
            this.charPos += 2;
            if (this.charPos >= this.lines[this.lineIndex].length()) {
                this.charPos = 0;
                this.lineIndex++;
            }
        }
    }

    public final void draw(Painter g, int align) {
        int screenY = this.originY;
        if (align == 2) {
            for (int i = 0; i < this.lineIndex; i++) {
                this.font.drawAligned(g, this.lines[i], this.baseX + this.maxWidth / 2, screenY + i * GameCanvas.lineHeight, 2);
            }
            if (this.lineIndex < this.lines.length) {
                this.font.drawAligned(g, this.lines[this.lineIndex].substring(0, this.charPos), this.baseX + this.maxWidth / 2, screenY + this.lineIndex * GameCanvas.lineHeight, 2);
                return;
            }
            return;
        }
        for (int i2 = 0; i2 < this.lineIndex; i2++) {
            this.font.drawAligned(g, this.lines[i2], this.baseX, screenY + i2 * GameCanvas.lineHeight, 0);
        }
        if (this.lineIndex < this.lines.length) {
            this.font.drawAligned(g, this.lines[this.lineIndex].substring(0, this.charPos), this.baseX, screenY + this.lineIndex * GameCanvas.lineHeight, 0);
        }
    }
}

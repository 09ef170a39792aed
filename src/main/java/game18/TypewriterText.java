/*
 * Reveals wrapped text two characters at a time, line by line. start must run first, because lines
 * is only set there: it wraps the text to a width capped at screenWidth - 10 and resets the
 * cursor. typeNext then moves charIndex and lineIndex forward. draw shows every finished line in
 * full plus the current line up to charIndex.
 */
package game18;

public final class TypewriterText {
  private String[] lines;
  private int originX;
  private int originY;
  private int width;
  private int currentX;
  private int charIndex;
  private int lineIndex;
  private boolean active = false;
  private Fonts font;

  public final void start(String text, int x, int y, int w, Fonts f) {
    font = f;
    originX = x;
    originY = y;
    width = w;
    if (width > GameCanvas.screenWidth - 10) {
      width = GameCanvas.screenWidth - 10;
    }
    lines = f.wrapText(text, width);
    currentX = originX;
    active = true;
    charIndex = 0;
    lineIndex = 0;
  }

  /**
   * While typing is unfinished, it jumps to the end so draw shows every line, and returns false.
   * Once typing is finished, it rewinds to the first line and returns true.
   */
  public final boolean advance() {
    if (lineIndex < lines.length) {
      lineIndex = lines.length;
      charIndex = 0;
      return false;
    }
    lineIndex = 0;
    charIndex = 0;
    return true;
  }

  /**
   * charIndex resets once it reaches the line length, so substring in draw never runs past the
   * end. A 5-character line shows 2, then 4 characters, then moves to the next line.
   */
  public final void typeNext() {
    if (active) {
      if (lineIndex < lines.length) {
        charIndex += 2;
        if (charIndex >= lines[lineIndex].length()) {
          charIndex = 0;
          lineIndex++;
        }
      }
    }
  }

  /**
   * Align 2 centres each line on currentX + width / 2; any other value left-aligns at currentX.
   */
  public final void draw(Canvas2D g, int align) {
    int y = originY;
    if (align == 2) {
      for (int i = 0; i < lineIndex; i++) {
        font.drawText(g, lines[i], currentX + width / 2,
                y + i * MainCanvas.lineHeight, 2);
      }
      if (lineIndex < lines.length) {
        font.drawText(g, lines[lineIndex].substring(0, charIndex), currentX
                + width / 2, y + lineIndex * MainCanvas.lineHeight, 2);
      }
    } else {
      for (int i = 0; i < lineIndex; i++) {
        font.drawText(g, lines[i], currentX,
                y + i * MainCanvas.lineHeight, 0);
      }
      if (lineIndex < lines.length) {
        font.drawText(g, lines[lineIndex].substring(0, charIndex), currentX, y
                + lineIndex * MainCanvas.lineHeight, 0);
      }
    }
  }
}

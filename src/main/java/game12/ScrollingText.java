/*
 * A typewriter text box. setup wraps a string to a width capped at the screen width minus 10, then
 * revealChar, polled each frame, shows two more characters of the current line until every line is
 * out. draw renders finished lines in full and the current line up to charIndex, centred for align
 * 2 and left-aligned otherwise. advancePage completes the text on its first call; once the text is
 * complete it rewinds it and returns true.
 */
package game12;

public final class ScrollingText {

	public final void setup(String text, int x, int y, int width, Fonts fonts) {
		font = fonts;
		baseX = x;
		baseY = y;
		lineWidth = width;
		if (lineWidth > GameScreen.screenWidth - 10)
			lineWidth = GameScreen.screenWidth - 10;
		lines = fonts.wrap(text, lineWidth);
		originX = baseX;
		started = true;
		charIndex = 0;
		lineIndex = 0;
	}

	public final boolean advancePage() {
		if (lineIndex < lines.length) {
			lineIndex = lines.length;
			charIndex = 0;
			return false;
		}
		lineIndex = 0;
		charIndex = 0;
		return true;
	}

	public final void revealChar() {
		if (started && lineIndex < lines.length) {
			// For a 5-character line, three calls reach 2, 4 and then 6, and the last one moves on
			// to the next line.
			charIndex += 2;
			if (charIndex >= lines[lineIndex].length()) {
				charIndex = 0;
				lineIndex++;
			}
		}
	}

	public final void draw(CanvasPainter canvas, int align) {
		int baseline = baseY;
		if (align == 2) {
			for (int i = 0; i < lineIndex; i++)
				font.drawText(canvas, lines[i], originX + lineWidth / 2, baseline + i * MainCanvas.lineHeight, 2);
			if (lineIndex < lines.length)
				font.drawText(canvas, lines[lineIndex].substring(0, charIndex), originX + lineWidth / 2, baseline + lineIndex * MainCanvas.lineHeight, 2);
		} else {
			for (int i = 0; i < lineIndex; i++)
				font.drawText(canvas, lines[i], originX, baseline + i * MainCanvas.lineHeight, 0);
			if (lineIndex < lines.length)
				font.drawText(canvas, lines[lineIndex].substring(0, charIndex), originX, baseline + lineIndex * MainCanvas.lineHeight, 0);
		}
	}

	private int lineWidth;
	private int baseX;
	private int originX;
	private int charIndex;
	private boolean started = false;
	private Fonts font;
	private int lineIndex;
	private String[] lines;
	private int baseY;
	
}

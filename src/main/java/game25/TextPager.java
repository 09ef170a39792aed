/*
 * Wraps text into lines no wider than a given width and reveals them progressively, two characters
 * per advance, drawn centered or left aligned. start must run before paint or hasMoreLines, since
 * lines is null until then. hasMoreLines alternates between showing every line and rewinding to an
 * empty display.
 */
package game25;

/** Incremental multiline text renderer. */
public final class TextPager {
	private String[] lines;
	private int originX;
	private int originY;
	private int baseX;
	private int charIndex;
	private int lineIndex;
	private boolean started = false;
	private Fonts font;
	private int lineWidth;

	/** Start paginated rendering with the given text region. */
	public final void start(String text, int x, int y, int width, Fonts f) {
		font = f;
		originX = x;
		originY = y;
		lineWidth = width;
		// Width is capped at screen width minus 10, so a width of 300 on a 240-wide screen becomes
		// 230.
		if (lineWidth > LoopCanvas.screenWidth - 10)
			lineWidth = LoopCanvas.screenWidth - 10;
		lines = f.wrap(text, lineWidth);
		baseX = originX;
		started = true;
		lineIndex = charIndex = 0;
	}

	/** Shows all lines at once; once everything is shown, rewinds and returns true. */
	public final boolean hasMoreLines() {
		if (lineIndex < lines.length) {
			lineIndex = lines.length;
			charIndex = 0;
			return false;
		}
		lineIndex = charIndex = 0;
		return true;
	}

	public final void advanceChar() {
		if (started && lineIndex < lines.length) {
			// With a 5-character line, charIndex goes 2, 4, then 6, so the line completes on the
			// third call.
			charIndex += 2;
			if (charIndex >= lines[lineIndex].length()) {
				charIndex = 0;
				++lineIndex;
			}
		}
	}

	/** alignmode: 2 = centered on baseX + lineWidth/2, otherwise left aligned at baseX. */
	public final void paint(Painter g, int alignMode) {
		int y = originY;
		if (alignMode == 2) {
			int i;
			for (i = 0; i < lineIndex; i++)
				font.drawAligned(g, lines[i], baseX + lineWidth / 2, y + i * GameMain.lineHeight, 2);
			// While lines remain, charIndex stays below the current line's length, so the
			// substring stays in range.
			if (lineIndex < lines.length)
				font.drawAligned(g, lines[lineIndex].substring(0, charIndex), baseX + lineWidth / 2,
						y + lineIndex * GameMain.lineHeight, 2);
		} else {
			int i;
			for (i = 0; i < lineIndex; i++)
				font.drawAligned(g, lines[i], baseX, y + i * GameMain.lineHeight, 0);
			if (lineIndex < lines.length)
				font.drawAligned(g, lines[lineIndex].substring(0, charIndex), baseX, y + lineIndex * GameMain.lineHeight,
						0);
		}
	}
}

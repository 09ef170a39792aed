/*
 * Reveals word-wrapped text line by line, two characters per step. Finished lines are drawn whole,
 * and the current line is cut off at the reveal point. start must run before draw or advanceLine.
 * The first call to advanceLine shows everything and returns false, and a later call rewinds to
 * the start and returns true.
 */
package game13;

public final class TypewriterText
{
	private String[] lines;
	private int originX;
	private int originY;
	private int wrapWidth;
	private Fonts font;
	private int currentX;
	private int charIndex;
	private int lineIndex;
        private boolean started=false;

	public final void start(String text, int x, int y, int width, Fonts font)
	{
		this.font = font;
		originX = x;
		originY = y;
		wrapWidth = width;
                // Keeps the wrap width at least 10 px narrower than the screen.
                if(wrapWidth>GameScreen2.screenWidth-10)
                    wrapWidth=GameScreen2.screenWidth-10;
		lines = font.wrapText(text, wrapWidth);
		currentX = originX;
                started=true;
		charIndex = 0;
		lineIndex = 0;
	}

	public final boolean advanceLine()
	{
		if (lineIndex < lines.length)
		{
			lineIndex = lines.length;
			charIndex = 0;
			return false;
		}
		lineIndex = 0;
		charIndex = 0;
		return true;
	}

	public final void step()
	{
		if (started)
			if (lineIndex < lines.length)
			{
				charIndex += 2;
				// For a 5-character line, charIndex goes 2, then 4, then 6, which moves on to the
				// next line. From then on the finished line is drawn whole.
				if (charIndex >= lines[lineIndex].length())
				{
					charIndex = 0;
					lineIndex++;
				}
			}
	}

	public final void draw(Graphics2 canvas, int align)
	{
		int y = originY;
		if (align == 2)
		{
			// With align 2, each line is centred on the middle of the wrap width. Any other value
			// draws the lines left-aligned at currentX.
			for (int i = 0; i < lineIndex; i++)
			{
				font.drawText(canvas, lines[i],currentX + wrapWidth / 2, y + GameScreen3.rowHeight * i, 2);

			}
			if (lineIndex < lines.length)
			{
				font.drawText(canvas,lines[lineIndex].substring(0, charIndex),currentX + wrapWidth / 2,y + GameScreen3.rowHeight * lineIndex, 2);
			}
			return;
		}
		for (int i = 0; i < lineIndex; i++)
		{
			font.drawText(canvas, lines[i], currentX, y + GameScreen3.rowHeight * i, 0);
		}
		if (lineIndex < lines.length)
		{
			font.drawText(canvas, lines[lineIndex].substring(0, charIndex), currentX, y + GameScreen3.rowHeight * lineIndex, 0);
		}
	}
}

/*
 * Reveals wrapped text like a typewriter. setText wraps the string to the width, capped at screen
 * width minus 10, and resets progress. Each typeNext shows two more characters of the current
 * line. draw renders the finished lines plus the partial one, centered for mode 2 and left-aligned
 * otherwise.
 */
package game20;

public final class TextScroller {

    public TextScroller() {
        active = false;
    }

    public final void setText(String s, int i, int j, int k, Fonts textFont)
    {
        font = textFont;
        left = i;
        top = j;
        width = k;
        if(width > GameCanvas.screenWidth - 10)
            width = GameCanvas.screenWidth - 10;
        lines = textFont.wrapText(s, width);
        startX = left;
        active = true;
        charIndex = 0;
        lineIndex = 0;
    }

    /**
     * The first call jumps to fully shown and returns false. A call when all text is already shown
     * rewinds to the start and returns true.
     */
    public final boolean advancePage()
    {
        if(lineIndex < lines.length)
        {
            lineIndex = lines.length;
            charIndex = 0;
            return false;
        } else
        {
            lineIndex = 0;
            charIndex = 0;
            return true;
        }
    }

    public final void typeNext()
    {
        if(active)
            if(lineIndex < lines.length)
            {
            	charIndex += 2;
                // For a 5-character line, charIndex goes 2, 4, then 6, which moves to the next
                // line. The line then appears whole, and the index stays a valid substring end.
                if(charIndex >= lines[lineIndex].length())
                {
                	charIndex = 0;
                    lineIndex++;
                    return;
                }
            }
    }

    public final void draw(Painter c, int i)
    {
        int j = top;
        // Mode 2 centers each line on startX + width / 2; other modes align it at startX.
        if(i == 2)
        {
            for(int k = 0; k < lineIndex; k++)
            {
                font.drawText(c, lines[k], startX + width / 2, j + k * MainCanvas.lineHeight, 2);
            }

            if(lineIndex < lines.length)
            {
                font.drawText(c, lines[lineIndex].substring(0, charIndex), startX + width / 2, j + lineIndex * MainCanvas.lineHeight, 2);
                return;
            }
        } else
        {
            for(int l = 0; l < lineIndex; l++)
            {
                font.drawText(c, lines[l], startX, j + l * MainCanvas.lineHeight, 0);
            }

            if(lineIndex < lines.length)
            {
                font.drawText(c, lines[lineIndex].substring(0, charIndex), startX, j + lineIndex * MainCanvas.lineHeight, 0);
                return;
            }
        }
    }

    private String lines[];
    private int startX;
    private int lineIndex;
    private int charIndex;
    private boolean active;
    private int left;
    private int top;
    private int width;
    private Fonts font;
}

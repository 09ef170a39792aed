/*
 * Reveals wrapped text two characters at a time, one line after another. start wraps the text to a
 * width no wider than the screen minus 10 px and resets progress. advance moves the reveal
 * forward, and paint draws the finished lines in full with the current line cut to charIndex.
 */
package game15;

public final class TypewriterText
{

    private int charIndex;
    private int lineIndex;
    private int x;
    private int y;
    private int width;
    private String lines[];
    private boolean running;
    private Fonts renderer;
    private int lineX;

    public final void start(String p_text, int p_x, int p_y, int p_width, Fonts p_renderer)
    {
        renderer  = p_renderer;
        x         = p_x;
        y         = p_y;
        width     = p_width;

        if (width > GameScreen2.screenWidth - 10)
        {
            width = GameScreen2.screenWidth - 10;
        }

        lines    = renderer.wrap(p_text, width);
        lineX    = x;
        running  = true;
        charIndex = 0;
        lineIndex = 0;
    }

    /**
     * Calling this changes state. On the first call it reveals all lines and returns false; on the
     * next call it rewinds to the start and returns true.
     */
    public final boolean isFinished()
    {
        if (lineIndex < lines.length)
        {
            lineIndex = lines.length;
            charIndex = 0;
            return false;
        }
        else
        {
            lineIndex = 0;
            charIndex = 0;
            return true;
        }
    }

    public final void advance()
    {
        if (running && lineIndex < lines.length)
        {
            charIndex += 2;
            if (charIndex >= lines[lineIndex].length())
            {
                charIndex = 0;
                lineIndex++;
            }
        }
    }

    public final void paint(Painter p_g2, int p_align)
    {
        int offsetY = y;

        // Alignment 2 anchors each line at the centre of the wrap width; other values anchor at
        // lineX. Rows are spaced by GameMain.lineHeight.
        if (p_align == 2)
        {
            for (int row = 0; row < lineIndex; row++)
            {
                renderer.drawText(p_g2, lines[row], lineX + width / 2, offsetY + row * GameMain.lineHeight, 2);
            }

            if (lineIndex < lines.length)
            {
                renderer.drawText(p_g2, lines[lineIndex].substring(0, charIndex), lineX + width / 2, offsetY + lineIndex * GameMain.lineHeight, 2);
            }

            return;
        }

        for (int row = 0; row < lineIndex; row++)
        {
            renderer.drawText(p_g2, lines[row], lineX, offsetY + row * GameMain.lineHeight, 0);
        }

        if (lineIndex < lines.length)
        {
            renderer.drawText(p_g2, lines[lineIndex].substring(0, charIndex), lineX, offsetY + lineIndex * GameMain.lineHeight, 0);
        }
    }

}

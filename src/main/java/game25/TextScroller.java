/*
 * Decides whether a string needs horizontal scrolling within maxWidth and animates offset back and
 * forth. startScroll measures the text with the given font and, if it overflows, sets a range 20
 * pixels beyond the overflow; advance then moves offset by scrollSpeed per call once 10 calls have
 * passed, reversing beyond the range or below -10. While not scrolling, advance holds offset and
 * elapsed at 0.
 */
package game25;

public final class TextScroller
{
    public TextScroller(int maxWidth)
    {
        scrollSpeed = 2;
        scrolling = false;
        reverse = false;
        scrollRange = 0;
        this.maxWidth = maxWidth;
    }

    public final void startScroll(String text, Fonts font)
    {
        int textWidth = font.stringWidth(text);
        offset = 0;
        elapsed = 0;
        reverse = false;
        if (textWidth > maxWidth)
        {
            // E.g. text 150 wide in a maxWidth of 100 gives a range of 70.
            scrollRange = textWidth - maxWidth + 20;
            scrolling = true;
        }
        else
        {
            scrolling = false;
        }
    }

    public final void advance()
    {
        if (scrolling)
        {
            elapsed++;
            // elapsed keeps counting, so the 10-call delay applies only once after each
            // startScroll.
            if (elapsed > 10)
            {
                if (!reverse)
                    offset += scrollSpeed;
                else
                    offset -= scrollSpeed;
            }
            // The reversal does not clamp offset, so it can pass either bound by up to
            // scrollSpeed, and there is no pause at the ends.
            if (offset > scrollRange || offset < -10)
            {
                reverse = !reverse;
            }
        }
        else
        {
            offset = 0;
            elapsed = 0;
        }
    }

    public int offset;
    public int elapsed;
    public int scrollSpeed;            // = 2
    public boolean scrolling;          // = false
    public int scrollRange;            // = 0
    public int maxWidth;
    private boolean reverse;           // = false
}

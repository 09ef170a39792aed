/*
 * Scrolls text that is wider than maxWidth back and forth. show measures the text and sets the
 * scroll range, and each update call moves offset by speed after a 10-tick delay, reversing it
 * past either end.
 */
package game20;

public final class TextBubble
{
    public boolean active;
    public int offset;
    public int timer;
    public int speed;
    public int maxWidth;
    public int extraHeight;
    private boolean reverse;

    public TextBubble(int maxWidth)
    {
        this.active = false;
        this.speed = 2;
        this.extraHeight = 0;
        this.reverse = false;
        this.maxWidth = maxWidth;
    }

    public final void show(String text, Fonts font)
    {
        int textWidth = font.measureWidth(text);
        this.offset = 0;
        this.timer = 0;
        this.reverse = false;
        if (textWidth > this.maxWidth)
        {
            // The range is the overflow plus 20; for example, 150-pixel text in a 100-pixel bubble
            // gives 70.
            this.extraHeight = textWidth - this.maxWidth + 20;
            this.active = true;
        }
        else
        {
            this.active = false;
        }
    }

    public final void update()
    {
        if (this.active)
        {
            ++this.timer;
            if (this.timer > 10)
            {
                if (!this.reverse)
                {
                    this.offset += this.speed;
                }
                else
                {
                    this.offset -= this.speed;
                }
            }
            // Reverses once offset passes extraHeight or drops below -10, with no pause; timer
            // keeps counting, so the start delay is not repeated.
            if (this.offset > this.extraHeight || this.offset < -10)
            {
                this.reverse = !this.reverse;
                return;
            }
        }
        else
        {
            this.offset = 0;
            this.timer = 0;
        }
    }
}

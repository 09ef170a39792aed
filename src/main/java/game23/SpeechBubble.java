/*
 * Holds one on-screen text message. start fixes its font, position, speed and lifetime from the
 * text width and style, and update advances it each tick until it expires, either by time or by
 * scrolling past the screen.
 */
package game23;

public final class SpeechBubble
{
    public String text;
    public byte style;
    public int x;
    public boolean expired = false;
    public boolean moving = true;
    public short fixedWidth = -1;
    public Fonts font = Fonts.defaultFont;
    public int elapsed = 0;
    private int duration;
    public int fadeLevel;
    private int speed;
    private int textWidth;

    /**
     * Style 10 stays centred and still for 70 ticks. Other text narrower than the screen stays
     * still for 150 ticks. Wider text scrolls from x 0 at 2 per tick for up to 500 ticks; for
     * example, text 300 wide on a 240-wide screen expires once x passes 540, after 271 ticks.
     */
    public final void start(Fonts requested)
    {
        if (this.text == null || this.text.length() == 0)
        {
            this.expired = true;
            return;
        }
        this.elapsed = 0;
        this.expired = false;
        this.setFont(requested);
        if (this.style == 10)
        {
            this.speed = 0;
            this.duration = 70;
            this.x = PvpScreen.width / 2;
            return;
        }
        this.textWidth = this.font.measureWidth(this.text);
        if (this.fixedWidth >= 0)
        {
            this.textWidth += 30;
        }
        this.x = 0;
        this.duration = 500;
        this.fadeLevel = 25;
        // Short text stays centred; long text scrolls across the screen
        if (this.textWidth < PvpScreen.width)
        {
            this.speed = 0;
            this.duration = 150;
            this.x = PvpScreen.width / 2 + this.textWidth / 2;
            return;
        }
        this.speed = 2;
    }

    /**
     * An explicit font wins. Otherwise styles 1 and 5 use the medium font, style 2 the large one,
     * and styles 0 and 10 the default; any other style keeps the current font.
     */
    public final void setFont(Fonts requested)
    {
        if (requested != null)
        {
            this.font = requested;
            return;
        }
        switch (this.style)
        {
        case 5:
        case 1:
            this.font = Fonts.mediumFont;
            return;
        case 2:
            this.font = Fonts.largeFont;
            return;
        case 10:
        case 0:
            this.font = Fonts.defaultFont;
            return;
        default:
            return;
        }
    }

    public final void update()
    {
        if (this.moving)
        {
            this.elapsed++;
            this.x += this.speed;
        }
        if (this.elapsed > this.duration || this.x > this.textWidth + PvpScreen.width)
        {
            this.expired = true;
            return;
        }
        // fadeLevel drops by 10 per tick and stops at 0, so 25 becomes 15, then 5, then 0.
        if (this.fadeLevel > 0)
        {
            this.fadeLevel -= 10;
            if (this.fadeLevel < 0)
            {
                this.fadeLevel = 0;
            }
        }
    }

    public SpeechBubble(String text, byte style)
    {
        this.text = text;
        this.style = style;
    }
}

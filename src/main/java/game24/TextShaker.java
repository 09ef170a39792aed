package game24;

/**
 * Scrolling text overlay effect.
 * When text is wider than the available area, it scrolls back and forth
 * like a ping-pong ball across the screen.
 */
public final class TextShaker {

    /** Current horizontal scroll offset (pixels) */
    public int offset;

    /** Frame counter for startup delay */
    public int tick;

    /** Maximum renderable width */
    public int maxWidth;

    /** Maximum offset (total scrollable distance = textWidth - maxWidth + padding) */
    public int maxOffset;

    /** Scroll speed in pixels per tick */
    public int speed;

    /** True when text is wider than capacity and scrolling is needed */
    public boolean shaking;

    /** Scrolling direction: false=rightward, true=leftward */
    private boolean reversed;

    public TextShaker(int capX)
    {
        this.maxOffset = 0;
        this.speed = 2;
        this.shaking = false;
        this.reversed = false;
        this.maxWidth = capX;
    }

    /** Start shaking for the given text string, measured with the given font */
    public final void start(String text, Fonts font)
    {
        int textW = font.stringWidth(text);
        offset = 0;
        tick = 0;
        reversed = false;
        if(textW > maxWidth)
        {
            // 20 pixels of padding lets the text end clear of the edge. For example, text 150 wide
            // in 100 gives maxOffset 70.
            maxOffset = textW - maxWidth + 20;
            shaking = true;
        } else
        {
            shaking = false;
        }
    }

    /** Update shaking offset — call each frame */
    public final void update()
    {
        if(shaking)
        {
            tick++;
            // Movement starts after a 10-tick delay that restarts with each start call.
            if(tick > 10)
                if(!reversed)
                    offset += speed;
                else
                    offset -= speed;
            // Offsets range from -10 to maxOffset and may overshoot by one speed step before
            // turning. Unlike ItemRow, there is no pause.
            if(offset > maxOffset || offset < -10)
                reversed = !reversed;
        } else
        {
            offset = 0;
            tick = 0;
        }
    }

}

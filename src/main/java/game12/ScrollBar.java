package game12;

/**
 * A thin vertical bar whose thumb shrinks by the overscroll amount when scrolled past either end.
 */
public final class ScrollBar
{
    /** the X coordinate of the bar */
    private int originX;
    /** the Y coordinate of the bar */
    private int originY;
    /** the bar height */
    private int height;
    /** the bar color */
    private int color;
    /** the scroll thumb offset */
    private int thumbOffset;
    /** the scroll track length */
    private int trackLength;
    /** the scroll thumb size */
    public static int defaultSize;
    /** the thumb size applied by setBounds */
    private static int savedSize;
    /** the overscroll amount, which shrinks the thumb */
    private int scrollOffset = 0;
    
    public ScrollBar()
    {
    }
    
    /**
     * Places the bar and derives the track length from the thumb size.
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param h the bar height
     */
    public final void setBounds(int x, int y, int h)
    {
        originX = x;
        originY = y;
        height = h;
        color = -7967666;
        // Restores the shared thumb size from the saved value, so the thumb drawn after this call
        // starts at full size whatever defaultSize held before.
        defaultSize = savedSize;
        // The thumb's top moves over the height minus its own size. With h 100 and size 24 the
        // track is 76, so the top spans 0 to 76. After clearStatics the size is 0 and the track
        // equals h.
        trackLength = h - savedSize;
    }
    
    /**
     * Draws the bar outline and the thumb.
     * @param painter the canvas painter
     */
    public final void draw(CanvasPainter painter)
    {
        painter.setColor(color);
        // Outline: 1 px caps above and below, and side lines at x-3 and x+1, leaving a 3 px column
        // for the thumb.
        painter.fillRect(
            originX-2,
            originY-1,
            3, 
            1);
        painter.fillRect(
            originX-3,
            originY,
            1, 
            height-1);
        painter.fillRect(
            originX+1,
            originY,
            1, 
            height-1);
        painter.fillRect(
            originX-2,
            originY + height - 1,
            3, 
            1);
        // Overscroll at the top shortens the thumb from its bottom. Overscroll at the bottom also
        // shifts it down by the same amount, so its lower edge stays at the track end: offset 76
        // and overscroll 5 give top 81 and height 19, ending at 100.
        if (scrollOffset <= 0)
        {
            painter.fillRect(
                originX-2,
                originY + thumbOffset,
                3, 
                defaultSize - MathUtil.abs(scrollOffset));
        }
        else
        {
            painter.fillRect(
                originX-2,
                originY + (thumbOffset + MathUtil.abs(scrollOffset)),
                3, 
                defaultSize - MathUtil.abs(scrollOffset));
        }
    }
    
    /**
     * Moves the thumb; a position outside the track becomes an overscroll
     * amount, clamped to [-12, 12].
     * @param a the scroll position
     * @param b the scroll content size
     */
    public final void updateScroll(int a, int b)
    {
        // A non-positive content size leaves the thumb unchanged and avoids dividing by zero.
        if (b <= 0) return;
        // Scales the position to the track: a 50, b 100 and track 76 give 38.
        thumbOffset = a * trackLength / b;
        if (thumbOffset >= 0 && thumbOffset <= trackLength)
        {
            scrollOffset = 0;
        } else if (thumbOffset > trackLength)
        {
            // Every 18 px past the end shrinks the thumb by 1 px, so 90 px past gives 5.
            scrollOffset = (thumbOffset - trackLength) / 18;
            thumbOffset = trackLength;
        }
        if (thumbOffset < 0)
        {
            // Integer division truncates toward zero: -40 gives -2, and anything above -18 gives
            // 0.
            scrollOffset = thumbOffset / 18;
            thumbOffset = 0;
        }
        // The clamp keeps at least 12 px of the default 24 px thumb visible.
        if (scrollOffset > 12)
        {
            scrollOffset = 12;
        }
        else if (scrollOffset < -12)
        {
            scrollOffset = -12;
        }
    }
    
    static
    {
        Static.regClass(62);
        initClass();
    }
    
    public static void initDefaults()
    {
        defaultSize = 24;
        savedSize = 24;
    }
    
    public static void initClass()
    {
        Loader.addValue(115);
        initDefaults();
    }
    
    public static void clearStatics()
    {
        defaultSize = 0;
        savedSize = 0;
    }
}

/*
 * Draws a vertical scroll bar as an outline and a filled thumb. init sets position and height and
 * must come before updateScroll, which maps a scroll amount onto the thumb offset within height
 * minus the 24-pixel default thumb. Overshoot past either end is kept in scrollSubPixelAccum and
 * shortens the thumb in draw.
 */
package game20;

/**
 * Vertical scroll bar: a frame and a thumb whose position follows the
 * list's scroll position. The thumb shrinks while the list is scrolled
 * past either end.
 */
public final class ScrollBar {

    public static int barWidth;

    private static int barWidthDefault;
    private int height;
    private int x;
    private int y;
    private int color;
    private int offset;
    private int maxOffset;
    // how far the list is scrolled past either end, limited to -12..12
    private int scrollSubPixelAccum = 0;

    public final void init(int x, int y, int height) {
        this.x = x;
        this.y = y;
        this.height = height;
        this.color = 0xff866c4e;
        // barWidth is static and shared by every bar, so each init resets it to the default.
        barWidth = barWidthDefault;
        this.maxOffset = height - barWidthDefault;
    }



    public final void draw( Painter g )
    {
        g.setColor( color );
        g.fillRect( x - 2, y - 1, 3, 1 );
        g.fillRect( x - 3, y, 1, height - 1 );
        g.fillRect( x + 1, y, 1, height - 1 );
        g.fillRect( x - 2, y + height - 1, 3, 1 );
        if( scrollSubPixelAccum <= 0 )
        {
            // Past the top the thumb keeps its start and shortens; past the bottom its top moves
            // down by the same amount, so its bottom edge stays at the track end.
            g.fillRect( x - 2, y + offset, 3, barWidth - MathUtil.abs( scrollSubPixelAccum ) );
        }
        else
        {
            g.fillRect( x - 2, y + offset + MathUtil.abs( scrollSubPixelAccum ), 3, barWidth - MathUtil.abs( scrollSubPixelAccum ) );
        }
    }



    public final void updateScroll( int scrollDelta, int listSize )
    {
        if( listSize <= 0 ) return;

        // Example: height 124 gives maxOffset 100, so scrollDelta 50 with listSize 200 puts the
        // thumb at 25.
        offset = ( scrollDelta * maxOffset ) / listSize;

        if( offset < 0 || offset > maxOffset )
        {
            if( offset > maxOffset ) {
                // Overshoot is divided by 18 and capped at 12: offset 316 with maxOffset 100 gives
                // 216 / 18 = 12.
                scrollSubPixelAccum = ( offset - maxOffset ) / 18;
                offset = maxOffset;
            }
            if( offset < 0 ) {
                scrollSubPixelAccum = offset / 18;
                offset = 0;
            }
            if (scrollSubPixelAccum > 12) scrollSubPixelAccum = 12;
            else if ( scrollSubPixelAccum < -12) scrollSubPixelAccum = -12;
        }
        else
        {
            scrollSubPixelAccum = 0;
        }
    }


     public static void cinitclone() {
    	Mem.register(115);
       resetDefaults();
    } public static void resetDefaults() {
       barWidth = barWidthDefault = 24;
    } public static void clears() {
       barWidth = barWidthDefault = 0;
    }
    static { Static.regClass(62); cinitclone(); }
}

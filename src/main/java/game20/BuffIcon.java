package game20;

/**
 * One entry of the cooldown bar: remaining time and total duration,
 * drawn as a cooldown frame with a countdown on top.
 */
public final class BuffIcon {

    /**
     * Remaining time in milliseconds.
     */
    public int remaining = 0;
    public int duration;
    public long startTime;
    public byte type;

    public BuffIcon() {

    }

    public final void draw(Painter g, int x, int y, int size)
    {
        SpriteFrames tileMap = PanelRenderer.texture83;
        // Sizes above 32 are capped. 24 or less switches to the smaller texture.
        if( size > 32 ) size = 32;

        if( size <= 24 )
        {
            tileMap = PanelRenderer.texture84;
        }
        if( duration > 0 )
        {
            if( remaining > 0 )
            {
                int j = 4;
                // Picks a frame as the cooldown runs down. Duration 10000 and remaining 6000 give
                // 4 - 6000/2000 = 1.
                j -= remaining / (duration / 5);
                // Frames outside 0..5 are not drawn, but the countdown text still is.
                if( j >= 0 && j <= 5 )
                    g.drawRegion( tileMap.image, tileMap.width / 2 - size / 2, tileMap.width / 2 - size / 2 + j * tileMap.height, size, size, 0, x, y, 0 );
                int time = remaining / 1000;
                String s = "";
                // Under one second the text shows tenths, so remaining 450 prints "0.4".
                if( time == 0 )
                {
                    time = remaining % 1000;
                    time = time / 100;
                    s = new StringBuffer( "0." ).append( time ).toString();
                }
                else
                {
                    s = String.valueOf( time );
                }
                Fonts.font15.draw( g, s, x + size / 2, y + size / 2 - 5, 2 );
            } else
            if( remaining > -150 )
            {
                g.setColor( 0xffeeeecc );
                g.fillRoundRect( x + 1, y + 1, size - 2, size - 2 );
            }
        }
    }


    public final boolean isExpired() {
        // Counts as expired from -100 on, while the box keeps drawing down to -149.
        if (remaining > -100 ) return false;
        return true;
    }



    /**
     * Returns the BuffIcon stored for `id`, creating and storing an
     * empty one if there is none yet.
     */
    public static BuffIcon getById( int id )
    {
        BuffIcon buff = (BuffIcon)Hero.cooldowns.get( String.valueOf( id ) );
        if( buff == null ) {
            buff = new BuffIcon();
            // New entries start at -150, so they draw nothing and already count as expired.
            buff.remaining = -150;
            buff.duration = 0;
            buff.startTime = MainCanvas.lastTimeMillis;
            Hero.cooldowns.put( String.valueOf( id ), buff );
        }
        return buff;
    }
}

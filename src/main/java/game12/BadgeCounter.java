package game12;

public final class BadgeCounter
{
    public int count = 0;
    public int maxCount;
    public byte type;
    public long expireTime;

    /**
     * Draws the gauge icon frame for the remaining fraction (the smaller icon
     * for sizes up to 24 px), then the remaining amount as text (whole units,
     * or tenths below 1000).
     * @param painter canvas painter
     * @param x x coordinate
     * @param y y coordinate
     * @param sizePx icon size in px
     */
    public final void draw(CanvasPainter painter, int x, int y, int sizePx)
    {
        SpriteAnimation icon = InterfaceRenderer.spareTexture83;
        int _size = sizePx;
        if (sizePx > 32) _size = 32;
        if (_size <= 24)
        {
            icon = InterfaceRenderer.spareTexture84;
        }
        // With maxCount 0 or below nothing is drawn, which covers a fresh badge from getBadge.
        if (maxCount > 0)
        {
            if (count > 0)
            {
                int _clip;
                // Picks the icon row by fifths of maxCount. maxCount 1000 and count 600 give 4 - 3
                // = 1. A full count of 1000 gives -1, so no icon is drawn, only the text.
                if ((_clip = 4 - (count / (maxCount / 5))) >= 0 && _clip <= 5)
                {
                    // Centers the requested size in the tile horizontally. The source Y adds one
                    // tile height per row.
                    painter.drawRegion(
                        icon.sprite,
                        (icon.tileWidth / 2) - (_size / 2),
                        (icon.tileWidth / 2) - (_size / 2) + (_clip * icon.tileHeight),
                        _size,
                        _size,
                        0,
                        x, y,
                        0);
                }
                String _text;
                // From 1000 up the text shows whole thousands, so 2500 shows "2". Below 1000 it
                // shows one decimal, so 750 shows "0.7".
                if ((_clip =(count / 1000)) == 0)
                {
                    _text = new StringBuffer("0.")
                        .append(count % 1000 / 100)
                        .toString();
                }
                else
                {
                    _text = String.valueOf(_clip);
                }
                Fonts.smallFont.drawText(
                    painter,
                    _text,
                    x + (_size / 2),
                    y + (_size / 2) - 5,
                    2);
                return;
            }
            // Counts from -149 to 0 draw an empty rounded box. The starting value -150 and
            // anything lower draw nothing.
            if (count > -150)
            {
                painter.setColor(-1118516);
                painter.fillRoundRect(
                    x + 1,
                    y + 1,
                    _size - 2,
                    _size - 2);
            }
        }
    }
    
    /**
     * Returns true once count drops to -100 or below.
     * @return true when exhausted
     */
    public final boolean isExhausted()
    {
        // Exhaustion begins at -100, above the -150 at which the empty box stops being drawn.
        if (count > -100) return false;
        return true;
    }
    
    /**
     * Returns the badge for a stat id, creating one (count -150, max 0,
     * expire = current tick time) on first access.
     * @param statId stat id
     * @return the badge
     */
    public static BadgeCounter getBadge(int statId)
    {
        BadgeCounter _badge;
        // There is one shared badge per stat id, keyed by its decimal string, so every caller sees
        // the same instance.
        if ((_badge = (BadgeCounter)Player2.effectTable.get(
            String.valueOf(statId))) == null)
        {
            (_badge = new BadgeCounter()).count = -150;
            _badge.maxCount = 0;
            _badge.expireTime = MainCanvas.lastTickTime;
            Player2.effectTable.put(
                String.valueOf(statId),
                _badge);
        }
        return _badge;
    }
}

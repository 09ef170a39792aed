package game24;

/**
 * Horizontal item strip with auto-scrolling overflow.
 * Holds a row of item widgets that display left-to-right;
 * when total width exceeds the panel, items oscillate back
 * and forth with a pause at each end.
 */
public class ItemRow {

    public int originX;

    /** Row position given to the constructor */
    public int originY;

    /** Number of item slots */
    public byte slotCount;

    /** Number of items in this row */
    public short itemCount;

    /** Item list */
    public ObjectList items;

    /** Current scroll offset (pixels) */
    private int scrollOffset;

    /** True if items overflow the visible width and need scrolling */
    public boolean overflow;

    /** Scroll direction: false = scrolling right, true = scrolling left */
    private boolean scrollReverse;

    /** Current animation tick counter */
    private int ticks;

    /** Scroll speed in pixels per tick */
    private int scrollStep;

    /** Maximum scroll offset before reversing direction */
    private int scrollLimit;

    /** Width of each item cell */
    private int itemSize;

    /** Total visible width for the row */
    private int rowWidth;

    /** Creates an uninitialised row */
    public ItemRow()
    {
    }

    /** Constructor — create an item row at the given Y, slots, and item count */
    public ItemRow(int y, byte slots, short count)
    {
        items = new ObjectList();
        overflow = false;
        scrollReverse = false;
        scrollStep = 1;
        scrollLimit = 0;
        itemSize = 29;
        rowWidth = 93;
        pauseFrames = 20;
        paused = false;
        originY = y;
        slotCount = slots;
        itemCount = count;
        // Cells are separated by 3-pixel gaps. Four items give 32 * 4 - 3 = 125 > 93, so
        // scrollLimit is 32. Three items give exactly 93 and do not scroll.
        int totalW = (itemSize + 3) * itemCount - 3;
        scrollOffset = 0;
        ticks = 0;
        scrollReverse = false;
        if(totalW > rowWidth)
        {
            scrollLimit = totalW - rowWidth;
            overflow = true;
        } else
        {
            overflow = false;
        }
    }

    /** Draw all items in this row; scrolls if items overflow */
    public void drawItems(Painter r, int baseX, int baseY)
    {
        // The fixed layout always visits slots 0-2 and skips null entries.
        if(!overflow || itemCount <= 3)
        {
            for(int i = 0; i < 3; i++)
            {
                MultiLineLabel mobj = (MultiLineLabel)items.get(i);
                if(mobj != null)
                {
                    // X is the cell centre: slot i sits at baseX + 32 * i + 14.
                    mobj.draw(r, (baseX + (itemSize + 3) * i) - 0 + (itemSize / 2), baseY + itemSize / 2, itemSize);
                }
            }

            return;
        }
        // The scrolling path draws every index below itemCount with no null check, so all of those
        // entries must be filled.
        for(int i = 0; i < itemCount; i++)
        {
            MultiLineLabel mobj = (MultiLineLabel)items.get(i);
            mobj.draw(r, (baseX + (itemSize + 3) * i) - scrollOffset + (itemSize / 2), baseY + itemSize / 2, itemSize);
        }
    }

    /** Update scroll animation — pauses at each end of the overflow range */
    public void update()
    {
        if(overflow)
        {
            ticks++;
            if(paused)
            {
                if(ticks <= pauseUntil)
                    return;
                paused = false;
            }
            // The first 10 ticks after construction hold still. ticks is not reset on reversal, so
            // this delay happens once.
            if(ticks > 10)
                if(!scrollReverse)
                    scrollOffset += scrollStep;
                else
                    scrollOffset -= scrollStep;
            // The offset passes the limit by one step before reversing, then holds for pauseFrames
            // ticks.
            if(scrollOffset > scrollLimit || scrollOffset < 0)
            {
                scrollReverse = !scrollReverse;
                paused = true;
                pauseUntil = ticks + pauseFrames;
            }
        } else
        {
            scrollOffset = 0;
            ticks = 0;
            paused = false;
        }
    }

    /**
     * Set by the parameterised constructor. The no-argument constructor leaves pauseFrames at 0,
     * so it never pauses.
     */
    private int pauseUntil;
    private int pauseFrames;
    private boolean paused;
    public static void resetStatics() {}

    public static void initStatics()
    {
        IntegerRegistry.register(14);
        resetStatics();
    }

    public static void clearStatics() {}
    static {
        Static.regClass(14);
        initStatics();
    }
}

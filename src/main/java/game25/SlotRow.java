/*
 * Lays out a horizontal row of slot items and, when they are wider than the 93-pixel row, scrolls
 * them back and forth. The main constructor stores the row data and calls rebuildLayout, which
 * measures slots with 3-pixel gaps and enables scrolling with maxScroll as the overflow. tick
 * moves scrollOffset once the first 10 ticks pass, reverses it past either end and pauses 20
 * ticks; drawSlots draws every slot shifted by that offset, or the first three at fixed places.
 * The no-argument constructor leaves slots null and every setting at zero.
 */
package game25;

public class SlotRow
{
    static
    {
        Static.regClass(14);
        cinitclone();
    }

    public SlotRow()
    {
    }

    public SlotRow(int yPos, byte typeCode, short slotCount)
    {
        slots = new ObjectList();
        active = false;
        movingRight = false;
        stepSpeed = 1;
        maxScroll = 0;
        slotSize = 29;
        rowWidth = 93;
        pauseTicks = 20;
        paused = false;

        this.yPos = yPos;
        this.typeCode = typeCode;
        this.slotCount = slotCount;

        rebuildLayout();
    }

    private void rebuildLayout()
    {
        // The last gap is not counted: 3 slots give 32 * 3 - 3 = 93, which fits, while 4 give 125
        // and a maxScroll of 32.
        int totalWidth = (slotSize + 3) * slotCount - 3;

        scrollOffset = 0;
        tickCount = 0;
        movingRight = false;

        if (totalWidth > rowWidth)
        {
            maxScroll = totalWidth - rowWidth;
            active = true;
        }
        else
        {
            active = false;
        }
    }

    public void drawSlots(Painter g, int originX, int originY)
    {
        // The scrolling path needs slotCount TextItems in slots and does not check for null.
        if (active && slotCount > 3)
        {
            for (int i = 0; i < slotCount; i++)
            {
                int slotX = originX - scrollOffset + (slotSize + 3) * i;
                TextItem slot = (TextItem)slots.get(i);
                slot.draw(g, slotX + slotSize / 2, originY + slotSize / 2, slotSize);
            }
        }
        else
        {
            // The fixed path reads indices 0 to 2 and skips null entries.
            for (int i = 0; i < 3; i++)
            {
                TextItem slot = (TextItem)slots.get(i);
                if (slot != null)
                {
                    int slotX = originX + (slotSize + 3) * i;
                    slot.draw(g, slotX + slotSize / 2, originY + slotSize / 2, slotSize);
                }
            }
        }
    }

    public void tick()
    {
        if (active)
        {
            tickCount++;
            if (paused)
            {
                // While paused the row holds until tickCount passes resumeTick.
                if (tickCount <= resumeTick) return;
                paused = false;
            }

            // The first 10 ticks after a rebuild hold the row still.
            if (tickCount > 10)
            {
                if (!movingRight)
                    scrollOffset += stepSpeed;
                else
                    scrollOffset -= stepSpeed;
            }

            // The offset is not clamped, so it reverses after overshooting by one step, reaching
            // maxScroll + 1 or -1 with stepSpeed 1.
            if (scrollOffset > maxScroll || scrollOffset < 0)
            {
                movingRight = !movingRight;
                paused = true;
                resumeTick = tickCount + pauseTicks;
            }
        }
        else
        {
            // An inactive row is kept at rest, so a later activation starts from offset 0.
            scrollOffset = 0;
            tickCount = 0;
            paused = false;
        }
    }

    public int tag;
    public int yPos;
    public byte typeCode;
    public short slotCount;
    public ObjectList slots;
    public boolean active;
    private int scrollOffset;
    private int tickCount;
    private boolean movingRight;
    private int maxScroll;
    private int stepSpeed;  // = 1
    private int resumeTick;

    public static void initStatics()
    {
    }

    public static void cinitclone()
    {
        ClassTracker.add(14);
        initStatics();
    }

    public static void clears()
    {
    }

    private int slotSize;     // = 29
    private int rowWidth;     // = 93
    private int pauseTicks;   // = 20
    private boolean paused;   // = false
}

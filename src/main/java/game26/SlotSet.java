/*
 * Holds a count, a timestamp that starts at -1 and an array of PackedEntry slots whose length is
 * chosen by a kind code.
 */
package game26;

public final class SlotSet
{
    public int count;
    public long lastTime = -1L;
    public PackedEntry[] slots;

    public SlotSet()
    {
    }

    /**
     * Kind 0 gives 5 slots, 1 gives 20, 2 gives 15, 3 gives 24, 4 and 5 give 2; any other kind,
     * like the no-argument constructor, leaves slots null.
     */
    public SlotSet(int kind)
    {
        if (kind == 0)
        {
            slots = new PackedEntry[5];
        }

        if (kind == 2)
        {
            slots = new PackedEntry[15];
        }

        if (kind == 1)
        {
            slots = new PackedEntry[20];
        }

        if (kind == 4)
        {
            slots = new PackedEntry[2];
        }

        if (kind == 5)
        {
            slots = new PackedEntry[2];
        }

        if (kind == 3)
        {
            slots = new PackedEntry[24];
        }
    }
}

/*
 * Pairs a timestamp, -1 until set, with FrameOffset slots sized by kind: 5, 20, 15 and 24 for
 * kinds 0 to 3, 2 for kinds 4 and 5, none otherwise.
 */
package game10;

public final class CacheSlot
{
    public int index;

    public CacheSlot()
    {
        timestamp = -1L;
    }

    public CacheSlot(int i)
    {
        timestamp = -1L;
        if(i == 0)
            entries = new FrameOffset[5];
        if(i == 2)
            entries = new FrameOffset[15];
        if(i == 1)
            entries = new FrameOffset[20];
        if(i == 4)
            entries = new FrameOffset[2];
        if(i == 5)
            entries = new FrameOffset[2];
        if(i == 3)
            entries = new FrameOffset[24];
    }

    public long timestamp;
    public FrameOffset entries[];
}

/*
 * Holds a table of TileEntry slots whose capacity depends on a kind number, along with a size
 * count and a last-time stamp that starts at -1.
 */
package game13;

public final class SlotTable {

    public int size;
    public long lastTime;
    public TileEntry[] slots;

    public SlotTable() {
        lastTime = -1L;
    }

    public SlotTable(int i) {
        lastTime = -1L;
        // Kinds 0 to 5 give 5, 20, 15, 24, 2 and 2 slots. Any other kind, and the no-argument
        // constructor, leave slots null.
        if (i == 0)
            slots = new TileEntry[5];
        if (i == 2)
            slots = new TileEntry[15];
        if (i == 1)
            slots = new TileEntry[20];
        if (i == 4)
            slots = new TileEntry[2];
        if (i == 5)
            slots = new TileEntry[2];
        if (i == 3)
            slots = new TileEntry[24];
    }
}

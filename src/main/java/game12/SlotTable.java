/*
 * Holds a count, an array of FrameInfo slots and a last-access time that starts at -1.
 */
package game12;

public final class SlotTable {
    public int count;
    public FrameInfo[] slots;
    public long lastAccessTime;

    public SlotTable() {
        this.lastAccessTime = -1L;
    }

    /**
     * n selects the array size: 0 gives 5, 1 gives 20, 2 gives 15, 3 gives 24, and 4 or 5 give 2.
     * Any other n, like the no-argument constructor, leaves slots null.
     */
    public SlotTable(int n) {
        this.lastAccessTime = -1L;
        if (n == 0) {
            this.slots = new FrameInfo[5];
        }
        if (n == 2) {
            this.slots = new FrameInfo[15];
        }
        if (n == 1) {
            this.slots = new FrameInfo[20];
        }
        if (n == 4) {
            this.slots = new FrameInfo[2];
        }
        if (n == 5) {
            this.slots = new FrameInfo[2];
        }
        if (n == 3) {
            this.slots = new FrameInfo[24];
        }
    }
}

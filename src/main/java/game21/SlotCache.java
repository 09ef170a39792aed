/*
 * Holds a Cell array whose length depends on the mode: 0 gives 5, 1 gives 20, 2 gives 15, 3 gives
 * 24, and 4 or 5 give 2. Other modes and the no-argument constructor leave it null. It also holds
 * a count and a lastUsed stamp starting at -1.
 */
package game21;

public final class SlotCache {
    public int count;
    public long lastUsed = -1L;
    public Cell[] slots;

    public SlotCache() {
    }

    public SlotCache(int mode) {
      if (mode == 0) {
         this.slots = new Cell[5];
      }

      if (mode == 2) {
         this.slots = new Cell[15];
      }

      if (mode == 1) {
         this.slots = new Cell[20];
      }

      if (mode == 4) {
         this.slots = new Cell[2];
      }

      if (mode == 5) {
         this.slots = new Cell[2];
      }

      if (mode == 3) {
         this.slots = new Cell[24];
      }

   }
}

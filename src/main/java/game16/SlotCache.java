/*
 * Holds a Cell array sized by kind code (0: 5, 1: 20, 2: 15, 3: 24, 4 or 5: 2), a count, and an
 * access time starting at -1. Other codes and the no-argument form leave slots null.
 */
package game16;

public final class SlotCache {
	public int count;
	public long lastAccessTime;
	public Cell[] slots;

	public SlotCache() {
		this.lastAccessTime = -1L;
	}

	public SlotCache(final int n) {
		this.lastAccessTime = -1L;
		if (n == 0) {
			this.slots = new Cell[5];
		}
		if (n == 2) {
			this.slots = new Cell[15];
		}
		if (n == 1) {
			this.slots = new Cell[20];
		}
		if (n == 4) {
			this.slots = new Cell[2];
		}
		if (n == 5) {
			this.slots = new Cell[2];
		}
		if (n == 3) {
			this.slots = new Cell[24];
		}
	}
}

/*
 * Holds a Cell array whose length depends on kind: 5, 20, 15, 24, 2 and 2 for kinds 0 to 5; any
 * other kind leaves slots null.
 */
package game25;

public final class SlotPool {
	public int index;
	public long lastUsed = -1L;
	public Cell[] slots;

	public SlotPool() {
	}

	public SlotPool(int kind) {
		if (kind == 0) {
			this.slots = new Cell[5];
		}

		if (kind == 2) {
			this.slots = new Cell[15];
		}

		if (kind == 1) {
			this.slots = new Cell[20];
		}

		if (kind == 4) {
			this.slots = new Cell[2];
		}

		if (kind == 5) {
			this.slots = new Cell[2];
		}

		if (kind == 3) {
			this.slots = new Cell[24];
		}

	}
}

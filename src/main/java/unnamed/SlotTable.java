/*
 * Holds a slot array sized by kind: 0 gives 5, 1 gives 20, 2 gives 15, 3 gives 24, 4 or 5 give 2;
 * other kinds and the no-argument constructor leave slots null.
 */
package unnamed;

public final class SlotTable {
	public int count;
	public Point[] slots;
	public SlotTable() {
	}
	public long lastTime = -1l;

	public SlotTable(int kind) {
		if (kind == 0)
			slots = new Point[5];
		if (kind == 2)
			slots = new Point[15];
		if (kind == 1)
			slots = new Point[20];
		if (kind == 4)
			slots = new Point[2];
		if (kind == 5)
			slots = new Point[2];
		if (kind == 3)
			slots = new Point[24];
	}
}

/*
 * Holds a count, an expiry time that starts at -1, and a slot array whose size depends on type: 5,
 * 20, 15, 24, 2 and 2 for types 0 to 5. Any other type leaves the array null.
 */
package game15;

public final class SlotTable {
	public int count;

	public long expiryTime;

	public PackedRecord[] slots;

	public SlotTable() {
		this.expiryTime = -1L;
	}

	public SlotTable(final int type) {
		this.expiryTime = -1L;
		if (type == 0) {
			this.slots = new PackedRecord[5];
		}
		if (type == 2) {
			this.slots = new PackedRecord[15];
		}
		if (type == 1) {
			this.slots = new PackedRecord[20];
		}
		if (type == 4) {
			this.slots = new PackedRecord[2];
		}
		if (type == 5) {
			this.slots = new PackedRecord[2];
		}
		if (type == 3) {
			this.slots = new PackedRecord[24];
		}
	}
}

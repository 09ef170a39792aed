/*
 * Holds an index, a last-used time starting at -1 and a TileInfo array whose length depends on a
 * kind code.
 */
package game22;

public final class SlotGroup {

	public int index;
	public long lastUsedTime = -1L;
	public TileInfo[] slots;

	public SlotGroup() {
	}

	/**
	 * Kinds 0 to 5 give 5, 20, 15, 24, 2 and 2 slots; any other kind leaves slots null.
	 */
	public SlotGroup(int kind) {
		if (kind == 0) {
			this.slots = new TileInfo[5];
		}

		if (kind == 2) {
			this.slots = new TileInfo[15];
		}

		if (kind == 1) {
			this.slots = new TileInfo[20];
		}

		if (kind == 4) {
			this.slots = new TileInfo[2];
		}

		if (kind == 5) {
			this.slots = new TileInfo[2];
		}

		if (kind == 3) {
			this.slots = new TileInfo[24];
		}

	}
}

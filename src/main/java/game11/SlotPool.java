/*
 * Holds a TileInfo array whose length depends on the kind code n (0 to 5), with an index and a
 * lastUsed time that starts at -1.
 */
package game11;

public final class SlotPool
{
	public int index;
	public TileInfo[] slots;
	public long lastUsed;
	
	public SlotPool() {
		this.lastUsed =  -1L;
	}
	
	public SlotPool(final int n) {
		this();
		// Any other n leaves slots null.
		if (n == 0) {
			this.slots = new TileInfo[5];
		}
		if (n == 2) {
			this.slots = new TileInfo[15];
		}
		if (n == 1) {
			this.slots = new TileInfo[20];
		}
		if (n == 4) {
			this.slots = new TileInfo[2];
		}
		if (n == 5) {
			this.slots = new TileInfo[2];
		}
		if (n == 3) {
			this.slots = new TileInfo[24];
		}
	}
}

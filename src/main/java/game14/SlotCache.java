/*
 * Holds a Pixel array sized by kind (0: 5, 1: 20, 2: 15, 3: 24, 4 and 5: 2) plus a count and a use
 * time; other kinds and the no-argument constructor leave slots null.
 */
package game14;

public final class SlotCache {

	public Pixel[] slots;
	public long lastUsedTime = -1L;
	public int count;

    public SlotCache() {
    }

    public SlotCache(int kind){
		if(kind == 0) this.slots = new Pixel[5];
		if(kind == 2) this.slots = new Pixel[15];
		if(kind == 1) this.slots = new Pixel[20];
		if(kind == 4) this.slots = new Pixel[2];
		if(kind == 5) this.slots = new Pixel[2];
		if(kind == 3) this.slots = new Pixel[24];
    }
}

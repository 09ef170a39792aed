/*
 * Stores a short x, y, z triple with kind and mode bytes, and keeps static loaded and ready flags
 * and a last-tick timestamp that clears resets. Class loading registers id 32 and marks load step
 * 4.
 */
package game14;

public class Vector32 {
	public static boolean loaded, ready;

	public static long lastTick;

	static {
		Static.regClass(32);
		cinitclone();
	}

	/**
	 * The int arguments are narrowed to short, and mode is reset to 0.
	 */
	public Vector32(int i, int j, int k) {
		this.mode = 0;
		this.z = (short) k;
		this.x = (short) i;
		this.y = (short) j;
	}
	
	public Vector32(){
	}
	
	
	public static void init() {

	}

	public static void cinitclone() {
		LoadOrder.mark(4);
		init();
	}

	public static void clears() {
		Vector32.loaded = false;
		Vector32.ready = false;
		Vector32.lastTick = 0L;
	}


	public byte kind;
	public short x, y, z;
	public byte mode;

}

/*
 * Holds a destination as tile coordinates and level, plus static loaded, ready and lastUpdate
 * values that clears resets to false, false and zero.
 */
package game12;

public class Marker2 {
	public static boolean loaded;
	public static boolean ready;
	public static long lastUpdate;
	public short tileX;
	public short tileY;
	public short level;
	public byte kind;
	public byte flags;
	
	static {
		Static.regClass(32);
		cinitclone();
	}
	
	public Marker2() {
	}
	
	/**
	 * Arguments are narrowed to short; flags start at zero.
	 */
	public Marker2(final int destTileX, final int destTileY, final int destLevel) {
		this.flags = 0;
		this.level = (short)destLevel;
		this.tileX = (short)destTileX;
		this.tileY = (short)destTileY;
	}
	
	public static void load() {
	}
	
	public static void cinitclone() {
		InitTracker.record(4);
		load();
	}
	
	public static void clears() {
		Marker2.loaded = false;
		Marker2.ready = false;
		Marker2.lastUpdate = 0L;
	}
}

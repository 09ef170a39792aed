/*
 * Holds a short x, y, z position with a flag and kind byte, plus static ready, dirty and timestamp
 * values that clears resets to false, false and zero.
 */
package game15;

public class Position {

	// === Fields ===

	public byte flags;
	public static boolean ready;
	public byte kind;
	public short posZ;
	public short posX;
	public short posY;
	public static long timestamp;
	public static boolean dirty;

	static {
		Static.regClass(32);
		Position.cinitclone();
	}

	public static void clears() {
		dirty = false;
		ready = false;
		timestamp = 0L;
	}

	public static void cinitclone() {
		InitTracker.mark(4);
		initScale();
	}

	// ===== Constructors =====

	public Position(int aX, int aY, int aZ) {
		flags = 0;
		posZ = (short) aZ;
		posX = (short) aX;
		posY = (short) aY;
	}

	public Position() {
	}

	public static void initScale() {
	}

}

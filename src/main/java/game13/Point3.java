/*
 * Stores a point with depth, group and flags as short and byte fields, plus static ready, dirty
 * and timestamp values that clears() resets.
 */
package game13;

public class Point3 {
    public short depth;

    public short x;

    public short y;

    public byte group;

    public byte flags;

    public static boolean ready;

    public static boolean dirty;

    public static long timestamp;

    /**
     * Coordinates are cast to short, so values outside -32768..32767 wrap; 40000 becomes -25536.
     */
    public Point3(int x, int y, int depth) {
        this.flags = (byte) 0;
        this.depth = (short) depth;
        this.x = (short) x;
        this.y = (short) y;
    }

    static {
        Static.regClass(32);
        initStatics();
    }

    public Point3() {
    }

    public static void initEmpty() {
    }

    public static void clears() {
        ready = false;
        dirty = false;
        timestamp = 0L;
    }

    public static void initStatics() {
        IntValueHolder.addValue(4);
        initEmpty();
    }
}

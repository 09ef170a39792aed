/*
 * Plain record of a plane, tile x and y, and kind and mode bytes, with three static flags that
 * clears resets to false, false and zero.
 */
package game10;

public class Coordinate {

    public Coordinate() {
    }

    /**
     * Arguments are narrowed to short, so values outside the short range wrap, and mode is forced
     * to 0 here.
     */
    public Coordinate(int regionX_, int regionY_, int areaId_) {
        this.mode = 0;
        this.plane = (short) areaId_;
        this.tileX = (short) regionX_;
        this.tileY = (short) regionY_;
    }

    public static void reset() {
    }

    public static void initStatics() {
        IntList.addValue(4);
        reset();
    }

    public static void clears() {
        initialized = false;
        paused = false;
        lastTick = 0;
    }

    public short plane;

    public short tileX;

    public short tileY;

    public byte kind;

    public byte mode;

    public static boolean initialized;

    public static boolean paused;

    public static long lastTick;

    static {
        Static.regClass(32);
        initStatics();
    }
}

/*
 * Stores a point with short x, y and z plus kind and flag bytes, alongside static loaded, ready
 * and lastTime values that clears resets.
 */
package game24;

public class Position {

    /**
     * Coordinates are narrowed to shorts and wrap outside -32768..32767; flags starts at zero.
     */
    public Position(int x, int y, int z) {
        this.flags = 0;
        this.z = (short) z;
        this.x = (short) x;
        this.y = (short) y;
    }

    public Position() {
    }

    public static void clears() {
        loaded = false;
        ready = false;
        lastTime = 0L;
    }

    public static void initDefaults() {
    }

    static {
        Static.regClass(32);
        cinitclone();
    }

    public static void cinitclone() {
        ClassRegistry.register(4);
        initDefaults();
    }

    public static long lastTime;
    public short x;
    public short y;
    public short z;
    public byte kind;
    public byte flags;
    public static boolean loaded;
    public static boolean ready;

}

/*
 * Position is a 3D point stored as shorts, with per-instance state and tier bytes. It also holds
 * static ready, loaded and lastTick flags, which clears() resets. Loading the class registers it
 * and runs its initializer.
 */
package game21;

public class Position {
    public byte state;
    public static boolean ready;
    public short posX;
    public short posY;
    public short posZ;
    public byte tier;
    public static boolean loaded;
    public static long lastTick;

    public static void reset() {}

    /**
     * Each coordinate is narrowed to short and wraps outside that range. state starts at 0, and
     * tier keeps its default.
     */
    public Position(int x, int y, int z) {
        this.state = 0;
        this.posZ  = (short) z;
        this.posX  = (short) x;
        this.posY  = (short) y;
    }

    public Position() {
    }

    public static void cinitclone() {
        ClassInit.run(4);
        reset();
    }

    public static void clears() {
        ready = false;
        loaded = false;
        lastTick = 0L;
    }

    static {
        Static.regClass(32);
        cinitclone();
    }
}

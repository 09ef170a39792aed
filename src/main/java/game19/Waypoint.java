/*
 * Plain position record with x, y and z coordinates plus layer and direction bytes; the static
 * ready, active and timestamp values are shared by all instances and reset by clears.
 */
package game19;

public class Waypoint {
    public static boolean ready;
    public static boolean active;
    public static long timestamp;
    public short z;
    public short x;
    public short y;
    public byte layer;
    public byte dir;

    public Waypoint() {
    }

    /**
     * Arguments come in x, y, z order and are narrowed to short.
     */
    public Waypoint(int xPos, int yPos, int zPos) {
        this.dir = 0;
        this.z = (short)zPos;
        this.x = (short)xPos;
        this.y = (short)yPos;
    }

    public static void initialize() {
    }

    static {
        Static.regClass(32);
        cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.addValue(4);
        initialize();
    }

    public static void clears() {
        ready = false;
        active = false;
        timestamp = 0L;
    }
}

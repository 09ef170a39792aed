/*
 * Position3D holds a point as three shorts plus kind and flags bytes. Its static ready, paused and
 * lastTime fields are reset together by clears.
 */
package game23;

public class Position3D {
    public short z, x, y;
    public byte kind;
    public byte flags;
    
    public static boolean ready;
    public static boolean paused;
    public static long lastTime;
    
    static { Static.regClass(32); cinitclone(); }
    public static void init() {  }
    public static void cinitclone() { IntCollector.add(4); init(); }
    
    public Position3D() { }
    
    /**
     * Coordinates are cast to short, so values outside 16 bits wrap; 40000 becomes -25536.
     */
    public Position3D(int x, int y, int z) {
        this.flags = 0;
        this.z = (short)z;
        this.x = (short)x;
        this.y = (short)y;
    }
    
    public static void clears() {
        ready = false; paused = false; lastTime = 0L;
    }
}

/*
 * Holds a small 3D coordinate plus a plane and flags, together with static load, dirty and tick
 * state that clears resets.
 */
package game20;

public class Point {
    public short z;
    public short x;
    public short y;
  	public static boolean isLoaded;
    public byte plane;
   	public byte flags;
	public static boolean isDirty;
 
	public static long lastTick;

    static {
        Static.regClass(32);
        cinitclone();
    }

    public Point() {
	 	
 		flags = 0;
	} 
	/**
	 * The ints are narrowed to short, so values outside -32768..32767 wrap.
	 */
	public Point(int x, int y, int z) {
	 	
 		flags = 0;
	   this.z = (short)z;
		this.x = (short)x;
		this.y = (short)y;
	}

 	public static void init() {
	    
	}
    public static void cinitclone() {
		IdRegistry.register(4);
		init();
	}
	
	public static void clears() {
		isLoaded = false;
		isDirty = false;
		
		lastTick = 0L;

	}


}

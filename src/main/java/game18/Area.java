/*
 * Plain data holder for an area's short position (left, top, depth), kind and flags. Its class
 * initializer registers the class, and clears() resets the class-wide ready, loaded and timestamp
 * values.
 */
package game18;

public class Area {
   public static boolean ready;
   public static boolean loaded;
   public static long timestamp;
   public short depth;
   public short left;
   public short top;
   public byte kind;
   public byte flags;

   static {
      Static.regClass(32);
      cinitclone();
   }

   public static void init() {
   }

   public static void cinitclone() {
      Class229.add(4);
      init();
   }

   public static void clears() {
      ready = false;
      loaded = false;
      timestamp = 0L;
   }

   public Area() {
   }

   /**
    * Each coordinate is narrowed to short, so values outside -32768..32767 wrap.
    */
   public Area(int x, int y, int z) {
      this.flags = 0;
      this.depth = (short)z;
      this.left = (short)x;
      this.top = (short)y;
   }
}

package game22;

public class Position {
   public static boolean loaded;
   public static boolean ready;
   public static long timestamp;
   public short z;
   public short x;
   public short y;
   public byte facing;
   public byte mode;

   static {
      Static.regClass(32);
      cinitclone();
   }

   public static void init() {
   }

   public static void cinitclone() {
      IntList.add(4);
      init();
   }

   /**
    * Resets only the static flags; instances are untouched.
    */
   public static void clears() {
      loaded = false;
      ready = false;
      timestamp = 0L;
   }

   public Position() {
   }

   /**
    * The arguments are narrowed to short, so values outside -32768..32767 wrap around.
    */
   public Position(int x, int y, int z) {
      this.mode = 0;
      this.z = (short)z;
      this.x = (short)x;
      this.y = (short)y;
   }
}

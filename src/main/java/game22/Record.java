/*
 * Holds one record's bytes, payload, header list, length, type and name, plus a static config map.
 */
package game22;

public final class Record {

   public static ObjectMap config;
   public byte[] data;
   public byte[] payload;
   public ObjectList header = new ObjectList((byte) 0);
   public short length;
   public byte type;
   public String name;

   static {
      Static.regClass(37);
      cinitclone();
   }

   public static void initConfig() {
      config = new ObjectMap();
   }

   public static void cinitclone() {
      IntList.add(137);
      initConfig();
   }

   public static void clears() {
      // Config then stays null until initConfig or cinitclone runs again.
      config = null;
   }

}

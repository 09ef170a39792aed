/*
 * Holds one record's fields: an entries list, a label, two byte arrays, a count and flags. A
 * shared ObjectTable is created by the static initializer after it registers class 37 and value
 * 137, and clears() sets that table to null.
 */
package game19;

public final class Profile {

   public ObjectList entries;
   public static ObjectTable instance;
   public String label;
   public byte[] data;
   public short count;
   public byte flags;
   public byte[] extra;


   public static void initInstance() {
      instance = new ObjectTable();
   }

   public static void cinitclone() {
      IntRegistry.addValue(137);
      initInstance();
   }

   public static void clears() {
      instance = null;
   }

   static {
      Static.regClass(37);
      cinitclone();
   }

   public Profile() {
      this.entries = new ObjectList((byte)0);
   }
}

/*
 * Holds one asset's fields and a static object table shared by all instances; loading the class
 * registers it and builds the table, and clears drops it.
 */
package game16;

public final class AssetBank {

   public static ObjectTable cache;
   public ItemList settings;
   public byte[] data;
   public String label;
   public byte[] payload;
   public short flags;
   public byte kind;


   static {
      Static.regClass(37);
      cinitclone();
   }

   public AssetBank() {
      this.settings = new ItemList((byte)0);
   }

   public static void initCache() {
      cache = new ObjectTable();
   }

   public static void cinitclone() {
      Loader.addValue(137);
      initCache();
   }

   public static void clears() {
       cache = null;
    }

}

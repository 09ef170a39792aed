/*
 * Holds the fields of one save record. A shared ObjectTable cache is created during class
 * initialization by initState and released by clears, and the header starts as an ObjectList built
 * from a zero byte.
 */
package game13;

public final class SaveData
{
   public byte[] data;
   public byte[] payload;
   
   public ObjectList header = new ObjectList((byte) 0);
   
   public short version;
   public byte flags;
   
   public String label;
   
   public static ObjectTable cache;
   static
   {
      Static.regClass(37);
      cinitclone();
   }
   public static void initState()
   {
      cache = new ObjectTable();
   }
   public static void cinitclone()
   {
      IntValueHolder.addValue(0x89);
      initState();
   }
   public static void clears()
   {
      cache = null;
   }
}

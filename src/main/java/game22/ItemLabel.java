/*
 * Labels an item either with fixed text or with an item-type index plus an id. describe returns
 * the text when index is negative. Otherwise it joins the type's name, a space, and
 * Item.formatName of the id at that type's level. The static level bytes are set when the class
 * loads and set to zero by clears.
 */
package game22;

public final class ItemLabel {

   public String text;
   public byte category;
   public byte level;
   public int index;
   public int id;
   public static byte levelLow;
   public static byte levelMid;
   public static byte levelHigh;
   public static byte levelTop;
   public static byte levelMax;

   static {
      Static.regClass(64);
      cinitclone();
   }

   public static void setDefaults() {
      levelLow = -100;
      levelMid = -99;
      levelHigh = -98;
      levelTop = 100;
      levelMax = 101;
   }

   public static void cinitclone() {
      IntList.add(92);
      setDefaults();
   }

   /**
    * Text-only label: index is -1, so describe returns itemText unchanged.
    */
   public ItemLabel(int itemId, String itemText, byte itemCategory, byte itemLevel) {
      text = "";
      level = -1;
      text = itemText;
      index = -1;
      id = itemId;
      category = itemCategory;
      level = itemLevel;
   }

   /**
    * Type-based label: text stays empty, and describe reads Item.itemTypes at typeIndex, so that
    * index must be valid when describe runs.
    */
   public ItemLabel(int typeIndex, int itemId, byte itemCategory, byte itemLevel) {
      text = "";
      level = -1;
      index = typeIndex;
      id = itemId;
      category = itemCategory;
      level = itemLevel;
   }

   public final String describe() {
      if(index < 0) {
         return text;
      } else {
         String prefix = (new StringBuffer()).append(Item.itemTypes[index].name).append(" ").toString();
         return (new StringBuffer()).append(prefix).append(Item.formatName(id, Item.itemTypes[index].level)).toString();
      }
   }

   public static void clears() {
      levelLow = 0;
      levelMid = 0;
      levelHigh = 0;
      levelTop = 0;
      levelMax = 0;
   }
}

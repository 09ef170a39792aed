/*
 * Represents a menu line that is either a plain label or a count of a shop item. The label
 * constructor sets itemIndex to -1, which makes describe return the label. The other constructor
 * leaves the label empty, and describe builds the text from ItemShopCanvas.itemDefs instead. Five
 * static bytes are set on class load and zeroed by clears.
 */
package game21;

public final class MenuItem {

   public String label = "";
   public byte kind;
   public byte tier = -1;
   public int itemIndex;
   public int count;
   public static byte rangeMin;
   public static byte rangeLow;
   public static byte rangeMid;
   public static byte rangeHigh;
   public static byte rangeMax;

   public MenuItem(int count, String label, byte kind, byte tier) {
      this.label = label;
      this.itemIndex = -1;
      this.count = count;
      this.kind = kind;
      this.tier = tier;
   }

   public MenuItem(int itemIndex, int count, byte kind, byte tier) {
      this.itemIndex = itemIndex;
      this.count = count;
      this.kind = kind;
      this.tier = tier;
   }

   public final String describe() {
      if(this.itemIndex < 0) {
         return this.label;
      } else {
         // itemIndex must be a valid index into itemDefs. The count is formatted using that item's
         // rank.
         String text = ItemShopCanvas.itemDefs[this.itemIndex].name + " ";
         text = text + ItemShopCanvas.formatValue(this.count, ItemShopCanvas.itemDefs[this.itemIndex].rank);
         return text;
      }
   }

   public static void initRanges() {
	   MenuItem.rangeMin = -100;
	      MenuItem.rangeLow = -99;
	      MenuItem.rangeMid = -98;
	      MenuItem.rangeHigh = 100;
	      MenuItem.rangeMax = 101;
   }

   public static void cinitclone() {
      InitTracker.mark(92);
      initRanges();
   }

   public static void clears() {
      rangeMin = 0;
      rangeLow = 0;
      rangeMid = 0;
      rangeHigh = 0;
      rangeMax = 0;
   }

   static {
      Static.regClass(64);
      cinitclone();
   }

}

/*
 * Holds fixed image-id tables and uses them to redirect an equipment item's image id. The static
 * initializer fills every table through initStatics and initTables. remapId compares the target
 * against Hero.shopList and swaps in slot values. The slot arrays start as all -1, which means no
 * slot is set, so remapId changes nothing until a slot holds another value. clears nulls every
 * table, so remapId needs initTables to run again after clears.
 */
package unnamed;

public final class IconTables {
   public static short[] primarySlots;
   public static short[] secondarySlots;
   public static short[][] tierOneIcons;
   public static short[][] tierTwoIcons;
   public static short[][] tierThreeIcons;
   public static short[][] tierFourIcons;
   public static short[][] tierFiveIcons;
   public static short[][] tierSixIcons;

   static {
      Static.regClass(84);
      initStatics();
   }

   public static void initTables() {
      primarySlots = new short[]{-1, -1, -1};
      secondarySlots = new short[]{-1, -1};
      tierOneIcons = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
      tierTwoIcons = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
      tierThreeIcons = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
      tierFourIcons = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
      tierFiveIcons = new short[][]{{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
      tierSixIcons = new short[][]{{237, 238}, {239, 240}, {243, 244}};
   }

   public static void initStatics() {
      Loader.addValue(3);
      initTables();
   }

   /**
    * Only the first three shop entries are tested against primarySlots. secondarySlots uses its
    * own counter, which moves up only when a secondary swap happens and stops at 2. target.imageId
    * changes inside the loop, so later entries are compared with the new id. For example, if 33
    * matches entry 0 and primarySlots[0] is 5, the id becomes 5 and the remaining entries are
    * tested against 5.
    */
   public static void remapId(Equipment target) {
      int secondaryIndex = 0;

      for(int i = 0; i < Hero.shopList.size(); ++i) {
         Equipment entry = (Equipment)Hero.shopList.get(i);
         if (i < 3 && primarySlots[i] != -1 && target.imageId == entry.imageId && entry.type == 1 && entry.tier10 == 0 && entry.subType == 0) {
            target.imageId = primarySlots[i];
         }

         if (secondaryIndex < 2 && secondarySlots[secondaryIndex] != -1 && target.imageId == entry.imageId && entry.type == 1 && entry.tier10 == 1 && entry.subType == 0) {
            target.imageId = secondarySlots[secondaryIndex];
            ++secondaryIndex;
         }
      }

   }

   public static void clears() {
      primarySlots = null;
      secondarySlots = null;
      tierOneIcons = null;
      tierTwoIcons = null;
      tierThreeIcons = null;
      tierFourIcons = null;
      tierFiveIcons = null;
      tierSixIcons = null;
   }
}

/*
 * Holds the sprite-id tables for item icons and swaps an item's sprite id when it matches certain
 * entries of Player2.listC. The static block runs cinitclone, which calls initTables to fill every
 * table, so the tables exist once the class is loaded. applyIconOverrides reads only primarySlots
 * and secondarySlots, where -1 means no replacement. clears nulls every table, so initTables must
 * run again before applyIconOverrides is used.
 */
package game12;

public final class ItemIconTable {
 
 public static short[] primarySlots;
 public static short[] secondarySlots;
 public static short[][] tierOneIcons;
 public static short[][] tierTwoIcons;
 public static short[][] tierThreeIcons;
 public static short[][] tierFourIcons;
 public static short[][] tierFiveIcons;
 public static short[][] sideIcons;
 
 static {
  Static.regClass(84);
  cinitclone();
 }
 
 public static void initTables() {
  // Every slot starts at -1, so applyIconOverrides leaves sprite ids unchanged until a slot is
  // given a real id.
  primarySlots = new short[] {(short)-1, (short)-1, (short)-1};
  secondarySlots = new short[] {(short)-1, (short)-1};
  tierOneIcons
   = new short[][] {
    {(short)33, (short)35, (short)37}, {(short)15, (short)29, (short)122},
    {(short)44, (short)48, (short)50}, {(short)51, (short)53, (short)55},
    {(short)58, (short)66, (short)68}
   };
  tierTwoIcons
   = new short[][] {
    {(short)83, (short)84, (short)85}, {(short)86, (short)87, (short)123},
    {(short)124, (short)125, (short)12}, {(short)52, (short)63, (short)56},
    {(short)126, (short)127, (short)69}
   };
  tierThreeIcons
   = new short[][] {
    {(short)180, (short)181, (short)182}, {(short)183, (short)184, (short)185},
    {(short)186, (short)187, (short)188}, {(short)189, (short)190, (short)191},
    {(short)192, (short)193, (short)194}
   };
  tierFourIcons
   = new short[][] {
    {(short)212, (short)213, (short)214}, {(short)215, (short)216, (short)217},
    {(short)218, (short)219, (short)220}, {(short)221, (short)222, (short)223},
    {(short)224, (short)225, (short)226}
   };
  tierFiveIcons
   = new short[][] {
    {(short)271, (short)272, (short)273}, {(short)281, (short)282, (short)283},
    {(short)291, (short)292, (short)293}, {(short)311, (short)312, (short)313},
    {(short)301, (short)302, (short)303}
   };
  sideIcons
   = new short[][] {
    {(short)237, (short)238}, {(short)239, (short)240}, {(short)243, (short)244}
   };
 }
 
 /**
  * Records a value with Loader before filling the tables; the static block relies on this call to
  * build them.
  */
 public static void cinitclone() {
  Loader.addValue(3);
  initTables();
 }
 
 /**
  * Scans Player2.listC and replaces item.spriteId when an entry shares its sprite id and has kind8
  * 1 and subKind 0. Entries with extra 0 use primarySlots, indexed by list position and limited to
  * the first three entries. Entries with extra 1 use secondarySlots in the order they match, so
  * only two such replacements happen. A replaced id is compared against later entries, so
  * replacements can chain.
  */
 public static void applyIconOverrides(Item2 item) {
  int secondaryIndex = 0;
  for (int i = 0; i < Player2.listC.size(); ++i) {
   Item2 other = (Item2) Player2.listC.get(i);
   if (i < 3 && primarySlots[i] != -1 && item.spriteId == other.spriteId && other.kind8 == 1 && other.extra == 0 && other.subKind == (byte)0) {
    item.spriteId = primarySlots[i];
   }
   // secondaryIndex advances only after a replacement, so the first matching entry uses slot 0 and
   // the second uses slot 1, wherever they sit in the list.
   if (secondaryIndex < 2 && secondarySlots[secondaryIndex] != -1 && item.spriteId == other.spriteId && other.kind8 == 1 && other.extra == 1 && other.subKind == (byte)0) {
    item.spriteId = secondarySlots[secondaryIndex];
    ++secondaryIndex;
   }
  }
 }
 
 /**
  * Leaves every table null, so applyIconOverrides would fail until initTables runs again.
  */
 public static void clears() {
  primarySlots = null;
  secondarySlots = null;
  tierOneIcons = null;
  tierTwoIcons = null;
  tierThreeIcons = null;
  tierFourIcons = null;
  tierFiveIcons = null;
  sideIcons = null;
 }
}

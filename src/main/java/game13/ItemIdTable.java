/*
 * Holds sprite id lookup tables and rewrites an icon's sprite id by matching it against the
 * player's learned spells. Loading the class runs initStatics, which fills the tables through
 * initTables. clears nulls every table, so initTables must run again before remapItemId is called.
 */
package game13;

public final class ItemIdTable {

  public static short[] slotOverridesA;
  public static short[] slotOverridesB;
  public static short[][] groupIdsA;
  public static short[][] groupIdsB;
  public static short[][] groupIdsC;
  public static short[][] groupIdsD;
  public static short[][] groupIdsE;
  public static short[][] groupIdsF;

  static {
    Static.regClass(84);
    ItemIdTable.initStatics();
  }

  public static void initTables() {
    ItemIdTable.slotOverridesA = new short[] {-1, -1, -1};
    ItemIdTable.slotOverridesB = new short[] {-1, -1};
    ItemIdTable.groupIdsA = new short[][] {{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
    ItemIdTable.groupIdsB = new short[][] {{83, 84, 85}, {86, 87, 123}, {124, 125, 12},
    {52, 63, 56}, {126, 127, 69}};
    ItemIdTable.groupIdsC = new short[][] {{180, 181, 182}, {183, 184, 185}, {186, 187, 188},
    {189, 190, 191}, {192, 193, 194}};
    ItemIdTable.groupIdsD = new short[][] {{212, 213, 214}, {215, 216, 217}, {218, 219, 220},
    {221, 222, 223}, {224, 225, 226}};
    ItemIdTable.groupIdsE = new short[][] {{271, 272, 273}, {281, 282, 283}, {291, 292, 293},
    {311, 312, 313}, {301, 302, 303}};
    ItemIdTable.groupIdsF = new short[][] {{237, 238}, {239, 240}, {243, 244}};
  }

  public static void initStatics() {
    IntValueHolder.addValue(3);
    ItemIdTable.initTables();
  }

  /**
   * Walks the learned spells in list order. A sibling with the same sprite, kind 1 and subKind 0
   * triggers a replacement: flag2 0 uses the per-index table and flag2 1 uses the counted table.
   * The icon is changed in place, so each later sibling is compared against the already replaced
   * sprite id.
   */
  public static void remapItemId(ItemInfo icon) {
    int count = 0;
    for (int idx = 0; idx < Player2.learnedSpells.size(); idx++) {
      ItemInfo sibling = (ItemInfo) Player2.learnedSpells.get(idx);
      // Only list positions 0 to 2 have an entry in slotOverridesA, and an entry of -1 leaves the
      // sprite as it is.
      if (idx < 3
          && ItemIdTable.slotOverridesA[idx] != -1
          && icon.spriteId == sibling.spriteId
          && sibling.kind == 1
          && sibling.flag2 == 0
          && sibling.subKind == 0) {
        icon.spriteId = ItemIdTable.slotOverridesA[idx];
      }
      // count grows only when a slotOverridesB entry is applied, so at most two are used, [0]
      // first and then [1].
      if (count < 2
          && ItemIdTable.slotOverridesB[count] != -1
          && icon.spriteId == sibling.spriteId
          && sibling.kind == 1
          && sibling.flag2 == 1
          && sibling.subKind == 0) {
        icon.spriteId = ItemIdTable.slotOverridesB[count];
        count++;
      }
    }
  }

  public static void clears() {
    ItemIdTable.slotOverridesA = null;
    ItemIdTable.slotOverridesB = null;
    ItemIdTable.groupIdsA = (null);
    ItemIdTable.groupIdsB = (null);
    ItemIdTable.groupIdsC = (null);
    ItemIdTable.groupIdsD = (null);
    ItemIdTable.groupIdsE = (null);
    ItemIdTable.groupIdsF = (null);
  }
}

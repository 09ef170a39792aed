package game26;

// Icon id tables and icon remapping for equipment.
public final class ItemIconRemap {

    // Replacement icon ids for the first three inventory slots.
    public static short[] primaryRemap;

    // Replacement icon ids for matching variant-1 items.
    public static short[] secondaryRemap;

    // Icon id table.
    public static short[][] group2Ids;

    // Icon id table.
    public static short[][] group3Ids;

    // Icon id table.
    public static short[][] group4Ids;

    // Icon id table.
    public static short[][] group5Ids;

    // Icon id table.
    public static short[][] group6Ids;

    // Icon id table.
    public static short[][] group7Ids;


    public static void initTables() {
        // An entry of -1 means that slot has no replacement icon.
        primaryRemap = new short[]{-1, -1, -1};
        secondaryRemap = new short[]{-1, -1};
        group2Ids = new short[][]{{33, 35, 37}, {15, 29, 122}, {44, 48, 50}, {51, 53, 55}, {58, 66, 68}};
        group3Ids = new short[][]{{83, 84, 85}, {86, 87, 123}, {124, 125, 12}, {52, 63, 56}, {126, 127, 69}};
        group4Ids = new short[][]{{180, 181, 182}, {183, 184, 185}, {186, 187, 188}, {189, 190, 191}, {192, 193, 194}};
        group5Ids = new short[][]{{212, 213, 214}, {215, 216, 217}, {218, 219, 220}, {221, 222, 223}, {224, 225, 226}};
        group6Ids = new short[][]{{271, 272, 273}, {281, 282, 283}, {291, 292, 293}, {311, 312, 313}, {301, 302, 303}};
        group7Ids = new short[][]{{237, 238}, {239, 240}, {243, 244}};
    }
    static { Static.regClass(84); initClassData(); }
    public static void initClassData() { Loader.addValue(3); initTables(); }

    // Replace the item's icon id when a matching item is in the inventory.
    public static void remapItem(Equipment item) {
        // This index advances only on a match, so the first matching variant-1 item takes entry 0,
        // the second takes entry 1, and later ones are left unchanged.
        int secondaryIndex = 0;

        for(int i = 0; i < Player.inventory.size(); ++i) {
            Equipment owned = (Equipment)Player.inventory.get(i);
            // Only the first three inventory positions can supply a primary replacement. Because
            // the item's iconId is overwritten in place, later checks compare against the new id.
            if(i < 3 && primaryRemap[i] != -1 && item.iconId == owned.iconId && owned.kind == 1 && owned.variant == 0 && owned.subKind == 0) {
                item.iconId = primaryRemap[i];
            }

            if(secondaryIndex < 2 && secondaryRemap[secondaryIndex] != -1 && item.iconId == owned.iconId && owned.kind == 1 && owned.variant == 1 && owned.subKind == 0) {
                item.iconId = secondaryRemap[secondaryIndex];
                ++secondaryIndex;
            }
        }

    }

    // Release the remap tables.
    public static void clearStatics() {
        // After this, remapItem needs the tables initialised again.
        primaryRemap = null;
        secondaryRemap = null;
        group2Ids = null;
        group3Ids = null;
        group4Ids = null;
        group5Ids = null;
        group6Ids = null;
        group7Ids = null;
    }
}

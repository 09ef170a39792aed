package game24;

/**
 * Icon remapping tables and the remap applied to an item's icon.
 *
 * <ul>
 *   <li><b>singleRemapA</b> – 3-entry remap, slots 0–2</li>
 *   <li><b>singleRemapB</b> – 2-entry remap</li>
 *   <li><b>remapTable2–7</b> – tables of icon codes</li>
 * </ul>
 *
 * @see Item3
 */
public final class PaletteRemap {

    /** Type A remaps: index → target icon code, -1 for none */
    public static short[] singleRemapA;
    /** Type B remaps: index → target icon code, -1 for none */
    public static short[] singleRemapB;

    // Tables of icon codes
    public static short[][] remapTable2;
    public static short[][] remapTable3;
    public static short[][] remapTable4;
    public static short[][] remapTable5;
    public static short[][] remapTable6;
    public static short[][] remapTable7;

    static {
        Static.regClass(84);
        cinitclone();
    }

    /**
     * Initialises the remap tables.
     */
    public static void initTables() {
        // All remap targets start at -1, so remapColor changes nothing until an entry is set.
        // remapTable2 to 6 hold five rows of three codes; remapTable7 holds three rows of two.
        singleRemapA = new short[] {-1, -1, -1};
        singleRemapB = new short[] {-1, -1};
        remapTable2 = new short[][] {{33,35,37}, {15,29,122}, {44,48,50}, {51,53,55}, {58,66,68}};
        remapTable3 = new short[][] {{83,84,85}, {86,87,123}, {124,125,12}, {52,63,56}, {126,127,69}};
        remapTable4 = new short[][] {{180,181,182}, {183,184,185}, {186,187,188}, {189,190,191}, {192,193,194}};
        remapTable5 = new short[][] {{212,213,214}, {215,216,217}, {218,219,220}, {221,222,223}, {224,225,226}};
        remapTable6 = new short[][] {{271,272,273}, {281,282,283}, {291,292,293}, {311,312,313}, {301,302,303}};
        remapTable7 = new short[][] {{237,238}, {239,240}, {243,244}};
    }

    public static void cinitclone() {
        ClassInit.begin(3);
        initTables();
    }

    /**
     * Replaces the item's icon with a remap target when an entry of the
     * player's list has the same icon and matches the A-type or B-type flags.
     *
     * @param item the item whose icon should be remapped
     */
    public static void remapColor(Item3 item) {
        // A targets are indexed by list position, so only the first three entries of listA can
        // apply one. B targets use their own counter, which advances only on a B match, so at most
        // two B remaps happen.
        int bIndex = 0;
        for (int i = 0; i < Player.listA.size(); i++) {
            Item3 ccs = (Item3) Player.listA.get(i);
            // Both checks compare against item.icon as it stands, so an A remap can feed the B
            // check and later entries.
            if (i < 3 && singleRemapA[i] != -1
                && item.icon == ccs.icon
                && ccs.kind19 == 1 && ccs.flag == 0 && ccs.subKind == 0) {
                item.icon = singleRemapA[i];
            }
            if (bIndex < 2 && singleRemapB[bIndex] != -1
                && item.icon == ccs.icon
                && ccs.kind19 == 1 && ccs.flag == 1 && ccs.subKind == 0) {
                item.icon = singleRemapB[bIndex];
                bIndex++;
            }
        }
    }

    /**
     * Frees all remap table arrays.
     */
    public static void clears() {
        // After this, remapColor fails on the null arrays until initTables runs again.
        singleRemapA = null;
        singleRemapB = null;
        remapTable2 = null;
        remapTable3 = null;
        remapTable4 = null;
        remapTable5 = null;
        remapTable6 = null;
        remapTable7 = null;
    }
}

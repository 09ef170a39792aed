/*
 * Holds static tables of short ids and uses two of them to swap an equipment's iconId for a
 * replacement id, by comparing it against the entries of LocalPlayer.shopItems. The static
 * initializer registers the class and then calls cinitclone, which calls initTables to build every
 * table. applyVariant reads slotVariants0 and slotVariants1, so those two must be non-null when it
 * runs. clears sets every table to null, and initTables must run again before applyVariant is
 * used.
 */
package game14;

public final class ItemVariants {

    /**
     * Replacement ids indexed by shop position 0 to 2; a -1 entry disables that position, and
     * initTables sets all three to -1.
     */
    public static short[] slotVariants0;
    /**
     * Indexed by how many replacements this pass has already made, not by shop position; a -1
     * entry disables that step.
     */
    public static short[] slotVariants1;
    /**
     * Tables A to E are five rows of three ids and F is three rows of two; applyVariant reads none
     * of them.
     */
    public static short[][] variantSetA;
    public static short[][] variantSetB;
    public static short[][] variantSetC;
    public static short[][] variantSetD;
    public static short[][] variantSetE;
    public static short[][] variantSetF;

    /**
     * Allocates new arrays on each call, replacing whatever the fields held.
     */
    public static void initTables() {
        slotVariants0 = new short[] { -1, -1, -1 };
        slotVariants1 = new short[] { -1, -1 };
        variantSetA = new short[][] {
                { 33, 35, 37 },
                { 15, 29, 122 },
                { 44, 48, 50 },
                { 51, 53, 55 },
                { 58, 66, 68 }
        };
        variantSetB = new short[][] {
                { 83, 84, 85 },
                { 86, 87, 123 },
                { 124, 125, 12 },
                { 52, 63, 56 },
                { 126, 127, 69 }
        };
        variantSetC = new short[][] {
                { 180, 181, 182 },
                { 183, 184, 185 },
                { 186, 187, 188 },
                { 189, 190, 191 },
                { 192, 193, 194 }
        };
        variantSetD = new short[][] {
                { 212, 213, 214 },
                { 215, 216, 217 },
                { 218, 219, 220 },
                { 221, 222, 223 },
                { 224, 225, 226 }
        };
        variantSetE = new short[][] {
                { 271, 272, 273 },
                { 281, 282, 283 },
                { 291, 292, 293 },
                { 311, 312, 313 },
                { 301, 302, 303 }
        };
        variantSetF = new short[][] {
                { 237, 238 },
                { 239, 240 },
                { 243, 244 }
        };
    }

    public static void cinitclone() {
        Loader.add(3);
        initTables();
    }

    /**
     * Both checks run for every shop entry, and each one compares against equip.iconId as it
     * stands after any earlier swap. A replaced id can therefore match a later entry and be
     * swapped again.
     */
    public static void applyVariant(Equipment equip) {
        int setCount = 0;
        for (int i = 0; i < LocalPlayer.shopItems.size(); i++) {
            Equipment comparison = (Equipment) LocalPlayer.shopItems.get(i);
            // Only the first three shop entries can trigger this rule, because slotVariants0 has
            // three elements.
            if (i < 3 && ItemVariants.slotVariants0[i] != -1 && equip.iconId == comparison.iconId
                    && comparison.flags1 == 1
                    && comparison.flags3 == 0 && comparison.subKind2 == 0) {
                equip.iconId = ItemVariants.slotVariants0[i];
            }
            // setCount goes up only after a swap, so this rule fires at most twice and uses
            // slotVariants1[0] and then slotVariants1[1].
            if (setCount < 2 && ItemVariants.slotVariants1[setCount] != -1 && equip.iconId == comparison.iconId
                    && comparison.flags1 == 1
                    && comparison.flags3 == 1 && comparison.subKind2 == 0) {
                equip.iconId = ItemVariants.slotVariants1[setCount];
                setCount++;
            }
        }
    }

    public static void clears() {
        ItemVariants.slotVariants0 = null;
        ItemVariants.slotVariants1 = null;
        ItemVariants.variantSetA = null;
        ItemVariants.variantSetB = null;
        ItemVariants.variantSetC = null;
        ItemVariants.variantSetD = null;
        ItemVariants.variantSetE = null;
        ItemVariants.variantSetF = null;
    }

    static {
        Static.regClass(84);
        cinitclone();
    }

}

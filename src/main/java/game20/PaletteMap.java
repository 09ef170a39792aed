/*
 * Holds static tables of short palette values, built when the class loads, and rewrites a shop
 * entry's paletteId when it matches an earlier entry in Hero.shopItems of the right type. The slot
 * arrays drive that rewrite; clears drops every table and cinitclone registers the class and
 * rebuilds them.
 */
package game20;

public final class PaletteMap {
    public static short[] primarySlots;
    public static short[] secondarySlots;
    public static short[][] hairPalettes;
    public static short[][] skinPalettes;
    public static short[][] coatPalettes;
    public static short[][] pantsPalettes;
    public static short[][] shoePalettes;
    public static short[][] accessoryPalettes;

    /**
     * Every slot starts at -1, which remapPalette treats as empty, so with only these values it
     * changes nothing. Each palette row holds three values except the accessory rows, which hold
     * two.
     */
    public static void initTables() {
        primarySlots = new short[]{-1, -1, -1};
        secondarySlots = new short[]{-1, -1};

        hairPalettes = new short[][]{
                {33, 35, 37}, {15, 29, 122}, {44, 48, 50},
                {51, 53, 55}, {58, 66, 68}
        };
        skinPalettes = new short[][]{
                {83, 84, 85}, {86, 87, 123}, {124, 125, 12},
                {52, 63, 56}, {126, 127, 69}
        };
        coatPalettes = new short[][]{
                {180, 181, 182}, {183, 184, 185}, {186, 187, 188},
                {189, 190, 191}, {192, 193, 194}
        };
        pantsPalettes = new short[][]{
                {212, 213, 214}, {215, 216, 217}, {218, 219, 220},
                {221, 222, 223}, {224, 225, 226}
        };
        shoePalettes = new short[][]{
                {271, 272, 273}, {281, 282, 283}, {291, 292, 293},
                {311, 312, 313}, {301, 302, 303}
        };
        accessoryPalettes = new short[][]{
                {237, 238}, {239, 240}, {243, 244}
        };
    }

    /**
     * Walks Hero.shopItems in order: the first three positions map to primarySlots by index, while
     * secondarySlots is used in turn and advances only on a match. Each replacement updates
     * item.paletteId, so later entries are compared against the new value.
     */
    public static void remapPalette(ShopEntry item) {
        int secondaryIdx = 0;
        for (int idx = 0; idx < Hero.shopItems.size(); idx++) {
            ShopEntry existing = (ShopEntry) Hero.shopItems.get(idx);
            if (idx < 3 && primarySlots[idx] != -1 &&
                    item.paletteId == existing.paletteId &&
                    existing.itemType == 1 && existing.stack == 0 && existing.subType == 0) {
                item.paletteId = primarySlots[idx];
            }
            if (secondaryIdx < 2 && secondarySlots[secondaryIdx] != -1 &&
                    item.paletteId == existing.paletteId &&
                    existing.itemType == 1 && existing.stack == 1 && existing.subType == 0) {
                item.paletteId = secondarySlots[secondaryIdx];
                secondaryIdx++;
            }
        }
    }

    /**
     * After this, initTables or cinitclone must run before remapPalette, which indexes the slot
     * arrays directly.
     */
    public static void clears() {
        primarySlots = null;
        secondarySlots = null;
        hairPalettes = null;
        skinPalettes = null;
        coatPalettes = null;
        pantsPalettes = null;
        shoePalettes = null;
        accessoryPalettes = null;
    }

    public static void cinitclone() {
        IdRegistry.register(3);
        initTables();
    }

    static {
        Static.regClass(84);
        cinitclone();
    }
}

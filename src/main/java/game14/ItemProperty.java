/*
 * Holds one item stat line, either a numeric value tied to an Item.itemTypes entry or fixed text,
 * along with kind and tier bytes. Static level bounds are set at class initialization and zeroed
 * by clears.
 */
package game14;

public final class ItemProperty {

    public String text = "";
    public byte kind;
    public byte tier = -1;
    public int index;
    public int value;
    public static byte levelMin;
    public static byte levelMinNext;
    public static byte levelMinPrev;
    public static byte levelMax;
    public static byte levelMaxNext;

    static {
        Static.regClass(64);
        cinitclone();
    }

    public ItemProperty(int idx, int value, byte kind, byte tier) {
        this.index = idx;
        this.value = value;
        this.kind = kind;
        this.tier = tier;
    }

    /**
     * Text form: index is forced to -1 so describe returns the text, and the int argument is kept
     * in value.
     */
    public ItemProperty(int index, String text, byte kind, byte tier) {
        this.text = text;
        this.index = -1;
        this.value = index;
        this.kind = kind;
        this.tier = tier;
    }

    public final String describe() {
        if (this.index < 0)
            return this.text;
        // Builds the type's name, a space, and the value formatted by that type's valueType; index
        // must be a valid itemTypes slot.
        String text = String.valueOf(Item.itemTypes[this.index].name) + " ";
        text = String.valueOf(text)
                + Item.formatValue(this.value, Item.itemTypes[this.index].valueType);
        return text;
    }

    public static void setDefaults() {
        levelMin = -100;
        levelMinNext = -99;
        levelMinPrev = -98;
        levelMax = 100;
        levelMaxNext = 101;
    }

    public static void cinitclone() {
        ClassInit.mark(92);
        setDefaults();
    }

    public static void clears() {
        levelMin = 0;
        levelMinNext = 0;
        levelMinPrev = 0;
        levelMax = 0;
        levelMaxNext = 0;
    }
}

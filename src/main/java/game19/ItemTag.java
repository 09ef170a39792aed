/*
 * Describes an item attribute either as a fixed label or as an entry of Item.itemTable paired with
 * a value, each carrying a minimum and maximum level. The class also holds five shared threshold
 * bytes that setDefaults sets at class load and clearStatics zeroes.
 */
package game19;

public final class ItemTag {
    public String label = "";
    public byte minLevel;
    public byte maxLevel = -1;
    public int index;
    public int value;
    public static byte thresholdMin;
    public static byte thresholdLow;
    public static byte thresholdMid;
    public static byte thresholdHigh;
    public static byte thresholdMax;

    static {
        Static.regClass(64);
        initStatics();
    }

    /**
     * Sets the thresholds to -100, -99, -98, 100 and 101.
     */
    public static void setDefaults() {
        thresholdMin = -100;
        thresholdLow = -99;
        thresholdMid = -98;
        thresholdHigh = 100;
        thresholdMax = 101;
    }

    public static void initStatics() {
        IntRegistry.addValue(92);
        setDefaults();
    }

    public ItemTag(int value, String label, byte minLevel, byte maxLevel) {
        this.label = label;
        index = -1;
        this.value = value;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    public ItemTag(int index, int value, byte minLevel, byte maxLevel) {
        this.index = index;
        this.value = value;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    /**
     * A negative index means a label tag, so the label is returned as stored. Otherwise the text
     * is the table entry's y field, a space, and the value formatted by Item.formatValue with that
     * entry's price.
     */
    public final String describe() {
        if (index < 0) {
            return label;
        }
        String prefix = new StringBuffer(String.valueOf(Item.itemTable[index].y)).append(" ").toString();
        return new StringBuffer(String.valueOf(prefix)).append(Item.formatValue(value, Item.itemTable[index].price)).toString();
    }

    public static void clearStatics() {
        thresholdMin = 0;
        thresholdLow = 0;
        thresholdMid = 0;
        thresholdHigh = 0;
        thresholdMax = 0;
    }
}

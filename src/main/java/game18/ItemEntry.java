/*
 * Holds one line of an item listing: either fixed text, or a value formatted by an item type,
 * together with a category and a level byte. It also keeps five shared threshold bytes, set by
 * initStatics and zeroed by clearStatics.
 */
package game18;

public final class ItemEntry {
    public String text = "";
    public byte category;
    public byte level = -1;
    public int index;
    public int value;
    public static byte thresholdA;
    public static byte thresholdB;
    public static byte thresholdC;
    public static byte thresholdD;
    public static byte thresholdE;

    static {
        Static.regClass(64);
        initStatics();
    }

    public static void setThresholds() {
        thresholdA = -100;
        thresholdB = -99;
        thresholdC = -98;
        thresholdD = 100;
        thresholdE = 101;
    }

    public static void initStatics() {
        Class229.add(92);
        setThresholds();
    }

    /**
     * In the text form, index -1 makes describe return the text unchanged.
     */
    public ItemEntry(int value, String text, byte category, byte level) {
        this.text = text;
        index = -1;
        this.value = value;
        this.category = category;
        this.level = level;
    }

    /**
     * In the indexed form, text stays empty and describe builds the line from
     * Item.itemTypes[index].
     */
    public ItemEntry(int index, int value, byte category, byte level) {
        this.index = index;
        this.value = value;
        this.category = category;
        this.level = level;
    }

    /**
     * For an indexed entry the result is the type's key, a space, then the value formatted with
     * that type's flags.
     */
    public final String describe() {
        if (index < 0) {
            return text;
        }
        String s = new StringBuffer(String.valueOf(Item.itemTypes[index].key)).append(" ").toString();
        return new StringBuffer(String.valueOf(s)).append(Item.formatValue(value, Item.itemTypes[index].flags))
                .toString();
    }

    public static void clearStatics() {
        thresholdA = 0;
        thresholdB = 0;
        thresholdC = 0;
        thresholdD = 0;
        thresholdE = 0;
    }
}

/*
 * Describes one item line, either as free text or as an index into Item.itemTypes with a count,
 * type code and level. getDescription renders whichever form was set. Five static bytes get fixed
 * values when the class loads and are zeroed by clears.
 */
package game16;

public final class ItemInfo {

    public String text;
    public int itemIndex;
    public int count;
    public byte typeCode;
    public byte level;
    public static byte rangeLow0;
    public static byte rangeLow1;
    public static byte rangeLow2;
    public static byte rangeHigh0;
    public static byte rangeHigh1;

    static {
        Static.regClass(64);
        cinitclone();
    }

    public static void initStatics() {
        rangeLow0 = -100;
        rangeLow1 = -99;
        rangeLow2 = -98;
        rangeHigh0 = 100;
        rangeHigh1 = 101;
    }

    public static void cinitclone() {
        Loader.addValue(92);
        initStatics();
    }

    /**
     * Text form: itemIndex is -1, so getDescription returns the text unchanged.
     */
    public ItemInfo(int count, String text, byte typeCode, byte level) {
        this.text = "";
        this.level = -1;
        this.text = text;
        itemIndex = -1;
        this.count = count;
        this.typeCode = typeCode;
        this.level = level;
    }

    /**
     * Indexed form: text stays empty and getDescription builds the line from the item type.
     */
    public ItemInfo(int itemIndex, int count, byte typeCode, byte level) {
        this.text = "";
        this.level = -1;
        this.itemIndex = itemIndex;
        this.count = count;
        this.typeCode = typeCode;
        this.level = level;
    }

    public final String getDescription() {
        if (itemIndex < 0) {
            return text;
        }
        String desc;
        // Joins the type's bonusRate, a space, and the count formatted against the type's
        // maxLevel. itemIndex must be a valid index into Item.itemTypes.
        desc = (new StringBuffer(String.valueOf(Item.itemTypes[itemIndex].bonusRate))).append(" ").toString();
        desc = (new StringBuffer(String.valueOf(desc))).append(Item.formatValue(count, Item.itemTypes[itemIndex].maxLevel)).toString();
        return desc;
    }

    public static void clears() {
        rangeLow0 = 0;
        rangeLow1 = 0;
        rangeLow2 = 0;
        rangeHigh0 = 0;
        rangeHigh1 = 0;
    }

}

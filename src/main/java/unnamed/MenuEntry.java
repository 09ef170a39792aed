/*
 * Represents a menu row that is either a fixed text label or an item-type entry whose text comes
 * from the item table. The label constructor sets groupIndex to -1, and describe uses that sign to
 * choose between the label and the item type's name followed by the formatted value.
 */
package unnamed;

public final class MenuEntry {
    public String label = "";
    public byte kind;
    public byte level = -1;
    public int groupIndex;
    public int value;
    public static byte lowA;
    public static byte lowB;
    public static byte lowC;
    public static byte highA;
    public static byte highB;

    static {
        Static.regClass(64);
        cinitclone();
    }

    public static void setDefaults() {
        lowA = -100;
        lowB = -99;
        lowC = -98;
        highA = 100;
        highB = 101;
    }

    public static void cinitclone() {
        Loader.addValue(92);
        setDefaults();
    }

    public MenuEntry(int id, String label, byte kind, byte level) {
        this.label = label;
        groupIndex = -1;
        value = id;
        this.kind = kind;
        this.level = level;
    }

    public MenuEntry(int groupIndex, int id, byte kind, byte level) {
        this.groupIndex = groupIndex;
        value = id;
        this.kind = kind;
        this.level = level;
    }

    /**
     * For item entries, groupIndex must be a valid index into Item.itemTypes. The result is the
     * type name, a space, and then the value in that type's valueFormat.
     */
    public final String describe() {
        if (groupIndex < 0) {
            return label;
        }
        String s = new StringBuffer(String.valueOf(Item.itemTypes[groupIndex].name)).append(" ").toString();
        return new StringBuffer(String.valueOf(s)).append(Item.formatValue(value, Item.itemTypes[groupIndex].valueFormat)).toString();
    }

    public static void clears() {
        lowA = 0;
        lowB = 0;
        lowC = 0;
        highA = 0;
        highB = 0;
    }
}

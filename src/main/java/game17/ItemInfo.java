/*
 * Describes one item entry that is either catalog-backed or a plain label, and getDisplayName
 * picks the matching text. A catalog-backed entry has an index into Card.types and a value
 * formatted by Card.formatValue; a label entry has catalogIndex -1. Five shared static byte codes
 * take their defaults from resetDefaults, which runs at class initialization through cinitclone,
 * and clears sets them to zero.
 */
package game17;

public final class ItemInfo {

    public String label = "";
    public int catalogIndex;
    public int itemId;
    public byte kindCode;
    public byte level = -1;
    public static byte lowCode = -100;
    public static byte lowCodeNext = -99;
    public static byte lowCodeNext2 = -98;
    public static byte highCode = 100;
    public static byte highCodeNext = 101;

    /**
     * Builds a catalog-backed entry, so label stays empty and getDisplayName builds text from
     * Card.types.
     */
    public ItemInfo(int i1, int i2, byte b2, byte b3) {
        this.catalogIndex = i1;
        this.itemId = i2;
        this.kindCode = b2;
        this.level = b3;
    }

    /**
     * Builds a label entry: catalogIndex -1 makes getDisplayName return the label unchanged.
     */
    public ItemInfo(int i1, String s, byte b2, byte b3) {
        this.label = s;
        this.catalogIndex = -1;
        this.itemId = i1;
        this.kindCode = b2;
        this.level = b3;
    }

    public final String getDisplayName() {
        if (this.catalogIndex < 0) {
            return this.label;
        }
        // Result is the type's name, one space, then itemId formatted with that type's format;
        // catalogIndex must be a valid index into Card.types.
        return (new StringBuffer(String.valueOf(Card.types[this.catalogIndex].name)).append(" ").toString())
                + Card.formatValue(this.itemId, Card.types[this.catalogIndex].format);
    }

    public static void clears() {
        ItemInfo.lowCode = 0;
        ItemInfo.lowCodeNext = 0;
        ItemInfo.lowCodeNext2 = 0;
        ItemInfo.highCode = 0;
        ItemInfo.highCodeNext = 0;
    }

    public static void resetDefaults() {
        ItemInfo.lowCode = -100;
        ItemInfo.lowCodeNext = -99;
        ItemInfo.lowCodeNext2 = -98;
        ItemInfo.highCode = 100;
        ItemInfo.highCodeNext = 101;
    }

    public static void cinitclone() {
        Loader.addValue(92);
        resetDefaults();
    }

    static {
        Static.regClass(64);
        cinitclone();
    }
}

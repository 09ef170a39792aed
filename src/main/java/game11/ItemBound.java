/*
 * Describes a bound entry shown either as a fixed label or as the timer and formatted value of the
 * matching Item.definitions entry. A non-negative tableIndex selects the second form. The five
 * static byte bounds are set when the class loads and zeroed by clearStatics.
 */
package game11;

public final class ItemBound {
    public String label = "";
    public byte type;
    public byte level = -1;
    public int tableIndex;
    public int value;
    public static byte lowestBound;
    public static byte lowBound;
    public static byte midBound;
    public static byte highBound;
    public static byte highestBound;

    static {
        Static.regClass(64);
        initStatics();
    }

    public static void initBounds() {
        lowestBound = -100;
        lowBound = -99;
        midBound = -98;
        highBound = 100;
        highestBound = 101;
    }

    public static void initStatics() {
        IntList.add(92);
        initBounds();
    }

    /**
     * Sets tableIndex to -1, so toDisplayString returns the label unchanged.
     */
    public ItemBound(int value, String label, byte type, byte level) {
        this.label = label;
        tableIndex = -1;
        this.value = value;
        this.type = type;
        this.level = level;
    }

    /**
     * Leaves label at its default, so display relies on tableIndex being a valid index into
     * Item.definitions.
     */
    public ItemBound(int tableIndex, int value, byte type, byte level) {
        this.tableIndex = tableIndex;
        this.value = value;
        this.type = type;
        this.level = level;
    }

    public final String toDisplayString() {
        if (tableIndex < 0) {
            return label;
        }
        // Result is the definition's timer, a space, then Item.formatValue(value, cost).
        String s = new StringBuffer(String.valueOf(Item.definitions[tableIndex].timer)).append(" ").toString();
        return new StringBuffer(String.valueOf(s)).append(Item.formatValue(value, Item.definitions[tableIndex].cost)).toString();
    }

    public static void clearStatics() {
        lowestBound = 0;
        lowBound = 0;
        midBound = 0;
        highBound = 0;
        highestBound = 0;
    }
}

package game15;

/**
 * 属性项 — a stat entry that either carries a plain label or refers to an
 * {@link ItemTemplate} by index together with an amount.
 */
public final class StatEntry {

    /** Display string used when no template index is set. */
    public String label = "";
    public byte minLevel;
    /**
     * Both constructors overwrite this default.
     */
    public byte maxLevel = -1;
    /** Template index, or -1 when the entry only carries a label. */
    public int index;
    public int amount;

    // ===== Level index sentinels =====
    public static byte tierLow;
    public static byte tierMid;
    public static byte tierHigh;
    public static byte tierTop;
    public static byte tierMax;

    static {
        Static.regClass(64);
        cinitclone();
    }

    // ===== lifecycle =====
    public static void initDefaults() {
        tierLow = -100;
        tierMid = -99;
        tierHigh = -98;
        tierTop = 100;
        tierMax = 101;
    }

    public static void cinitclone() {
        InitTrace.mark(92);
        initDefaults();
    }

    /**
     * Label entry (index = -1).
     */
    public StatEntry(int value, String label, byte minLevel, byte maxLevel) {
        this.label = label;
        this.index = -1;
        this.amount = value;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    /**
     * Template entry (index = template index).
     */
    public StatEntry(int kind, int value, byte minLevel, byte maxLevel) {
        // describe() indexes ItemTemplate.templates with this, so a nonnegative kind must be a
        // valid template index. A negative kind makes the entry act as a label entry with the
        // empty default label.
        this.index = kind;
        this.amount = value;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
    }

    /**
     * Format as a display line: the label, or the template text followed by the formatted amount.
     */
    public final String describe() {
        // Taken by the label constructor and by any negative kind.
        if (index < 0) return label;
        // The result is the template's cost, a space, then the amount formatted with the
        // template's weight.
        String s = new StringBuffer(String.valueOf(ItemTemplate.templates[index].cost))
                .append(" ")
                .toString();
        s = new StringBuffer(String.valueOf(s))
                .append(ItemTemplate.formatValue(amount, ItemTemplate.templates[index].weight))
                .toString();
        return s;
    }

    public static void clears() {
        // initDefaults restores the tier values.
        tierLow = 0;
        tierMid = 0;
        tierHigh = 0;
        tierTop = 0;
        tierMax = 0;
    }
}

/*
 * Holds one attribute value that describe shows either as fixed text or, when index is set,
 * formatted through the gear definition at that index. The static bounds are set when the class
 * loads and zeroed by clears.
 */
package game23;

public final class Attribute {
    public String text = "";
    public byte kind;
    public byte level = -1;
    public int index;
    public int value;
    public static byte boundLow;
    public static byte boundLowNear;
    public static byte boundMid;
    public static byte boundHighNear;
    public static byte boundHigh;

    public static void initBounds() {
        boundLow = -100;
        boundLowNear = -99;
        boundMid = -98;
        boundHighNear = 100;
        boundHigh = 101;
    }

    static { Static.regClass(64); cinitclone(); }

    public static void cinitclone() {
        IntCollector.add(92);

        initBounds();
    }

    /**
     * An index of -1 makes describe return text unchanged.
     */
    public Attribute(int value, String text, byte kind, byte level) {
        this.text = text;
        this.index = -1;
        this.value = value;
        this.kind = kind;
        this.level = level;
    }

    public Attribute(int index, int value, byte kind, byte level) {
        this.index = index;
        this.value = value;
        this.kind = kind;
        this.level = level;
    }

    /**
     * For an indexed entry, joins the definition's score, a space, and Gear.formatValue of value
     * against the definition's baseValue.
     */
    public final String describe() {
        if (this.index < 0) {
            return this.text;
        }
        String s = new StringBuffer(String.valueOf(Gear.definitions[this.index].score)).append(" ").toString();
        return new StringBuffer(String.valueOf(s)).append(Gear.formatValue(this.value, Gear.definitions[this.index].baseValue)).toString();
    }

    public static void clears() {
        boundHigh = 0;
        boundHighNear = 0;
        boundMid = 0;
        boundLowNear = 0;
        boundLow = 0;
    }
}

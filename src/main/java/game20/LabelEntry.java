/*
 * Holds a label that is either plain text or a reference into Item.definitions. describe returns
 * the text when refIndex is negative, and otherwise joins the definition's bonus, a space and
 * Item.formatValue of its timeLeft. Class loading also sets five byte constants that clears
 * zeroes.
 */
package game20;

public final class LabelEntry {


    public String text;
    public int refIndex;
    public int itemId;
    public byte kind;
    public byte level;



    /**
     * Text form: refIndex becomes -1, so describe returns text as given.
     */
    public LabelEntry(int itemId, String text, byte kind, byte level) {
        this.text = "";
        this.level = -1;
        this.text = text;
        this.refIndex = -1;
        this.itemId = itemId;
        this.kind = kind;
        this.level = level;
    }

    /**
     * Reference form: text stays empty, and describe indexes Item.definitions with objIndex, so it
     * must be a valid index.
     */
    public LabelEntry(int objIndex, int itemId, byte kind, byte level) {
        this.text = "";
        this.level = -1;
        this.refIndex = objIndex;
        this.itemId = itemId;
        this.kind = kind;
        this.level = level;
    }

    public final String describe() {
        if( refIndex < 0 )
            return text;
        String v = new StringBuffer().append( Item.definitions[refIndex].bonus ).append( " " ).toString();
        return new StringBuffer().append( v ).append( Item.formatValue( itemId, Item.definitions[refIndex].timeLeft ) ).toString();
    }

    public static byte minValue;
    public static byte midValue;
    public static byte lowValue;
    public static byte highValue;
    public static byte maxValue;


     public static void cinitclone() {
    	Mem.register(92);
        initConstants();
    } public static void initConstants() {
        minValue = -100;
        midValue = -99;
        lowValue = -98;
        highValue = 100;
        maxValue = 101;
    } public static void clears() {
        minValue = 0;
        midValue = 0;
        lowValue = 0;
        highValue = 0;
        maxValue = 0;
    }
    static { Static.regClass(64); cinitclone(); }
}

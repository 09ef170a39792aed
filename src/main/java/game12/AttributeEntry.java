package game12;

public final class AttributeEntry
{
    public String text = "";
    public int index;
    public int value;
    public byte minValue;
    public byte maxValue = -1;
    public static byte minTier;
    public static byte lowTier;
    public static byte midTier;
    public static byte highTier;
    public static byte maxTier;

    /**
     * Describes this attribute as "<cooldown> <formatted-value>", or just
     * the raw text if it has no index.
     * @return description string
     */
    public final String describe()
    {
        // A negative index marks a text-only entry, and the text constructor always sets -1.
        // Otherwise index must be a valid position in Card.types.
        if (index < 0) return text;
        String _ret = new StringBuffer(String.valueOf(
            Card.types[index].cooldown)).append(" ").toString();
        return new StringBuffer(String.valueOf(_ret))
            .append(Card.formatValue(
                value,
                Card.types[index].exp))
            .toString();
    }
    
    /**
     * Builds an entry with display text and min/max range.
     * @param value value
     * @param text display text
     * @param minValue min
     * @param maxValue max
     */
    public AttributeEntry(int value, String text, byte minValue, byte maxValue)
    {
        this.text = text;
        index = -1;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    
    /**
     * Builds an entry tied to an attribute type index.
     * @param index attribute index
     * @param value value
     * @param minValue min
     * @param maxValue max
     */
    public AttributeEntry(int index, int value, byte minValue, byte maxValue)
    {
        // In this constructor text keeps its empty-string initial value.
        this.index = index;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
    
    static
    {
        Static.regClass(64);
        initClass();
    }
    
    /**
     * The tiers are fixed constants. clearStatics zeroes them until initTiers runs again.
     */
    public static void initTiers()
    {
        minTier = -100;
        lowTier = -99;
        midTier = -98;
        highTier = 100;
        maxTier = 101;
    }
    
    public static void initClass()
    {
        Loader.addValue(92);
        initTiers();
    }
    
    public static void clearStatics()
    {
        minTier = 0;
        lowTier = 0;
        midTier = 0;
        highTier = 0;
        maxTier = 0;
    }
}

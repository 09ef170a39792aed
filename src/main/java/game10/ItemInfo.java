/*
 * Describes one item either by a literal name or by an index into Item.itemTypes plus a code, and
 * turns it into display text with describe. A tableIndex of -1 marks the named form, which the
 * first constructor always sets.
 */
package game10;

public final class ItemInfo {
	
    public ItemInfo(int sub, String name, byte type, byte subType)
    {
        this.name = "";
        this.subType = -1;
        this.name = name;
        tableIndex = -1;
        itemCode = sub;
        this.type = type;
        this.subType = subType;
    }

    public ItemInfo(int tbIndex, int itemCode, byte type, byte subType)
    {
        name = "";
        this.subType = -1;
        tableIndex = tbIndex;
        this.itemCode = itemCode;
        this.type = type;
        this.subType = subType;
    }

    public final String describe()
    {
        // Table-backed items render as the type name, a space, then itemCode formatted with that
        // type's typeCode.
        if(tableIndex < 0)
            return name;
        String info = String.valueOf(Item.itemTypes[tableIndex].typeName) + " ";
        info = String.valueOf(info) + Item.formatValue(itemCode, Item.itemTypes[tableIndex].typeCode);
        return info;
    }

    public byte type;
    public byte subType;
    public String name;
    public int tableIndex;
    public int itemCode;
    public static byte lowerLimit;
    public static byte lowerMid;
    public static byte lowerEdge;
    public static byte upperEdge;
    public static byte upperLimit;

    /**
     * These five bounds hold these values only between initStatics and clears, which zeroes them.
     */
    public static void initStatics()
    {
        lowerLimit = -100;
        lowerMid = -99;
        lowerEdge = -98;
        upperEdge = 100;
        upperLimit = 101;
    }

    public static void initClass()
    {
        InitTracker.mark(92);
        initStatics();
    }

    public static void clears()
    {
        lowerLimit = 0;
        lowerMid = 0;
        lowerEdge = 0;
        upperEdge = 0;
        upperLimit = 0;
    }

    static
    {
        Static.regClass(64);
        initClass();
    }
}

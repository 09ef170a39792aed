/*
 * Holds a ValueRecord slot array sized by a type code, plus a capacity and a last-access time that
 * starts at -1.
 */
package game20;

public final class SlotTable
{

    public ValueRecord[] slots;
    public int capacity;
    public long lastAccess;

    public SlotTable()
    {
        lastAccess = -1L;
    }
    /**
     * Codes 0 to 5 give 5, 20, 15, 24, 2 and 2 slots; any other code leaves slots null.
     */
    public SlotTable(int i)
    {
        lastAccess = -1L;
        if(i == 0)
            slots = new ValueRecord[5];
        if(i == 2)
            slots = new ValueRecord[15];
        if(i == 1)
            slots = new ValueRecord[20];
        if(i == 4)
            slots = new ValueRecord[2];
        if(i == 5)
            slots = new ValueRecord[2];
        if(i == 3)
            slots = new ValueRecord[24];
    }
}

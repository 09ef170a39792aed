/*
 * String entries with a count and a selection, where -1 means none.
 */
package unnamed;

public final class ItemList
{
    public int count;
    public int selected;
    public String[] items;

    public ItemList()
    {
        selected = -1;
    }
}

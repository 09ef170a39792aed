/*
 * Wraps a Hashtable so callers store, look up, remove and enumerate key-value pairs through one
 * object; each method passes straight to the table.
 */
package game13;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectTable
{

    /**
     * The string argument is ignored, so both constructors start with an empty table.
     */
    public ObjectTable(String s)
    {
        table = new Hashtable();
    }

    public ObjectTable()
    {
        table = new Hashtable();
    }

    public final Object get(Object obj)
    {
        return table.get(obj);
    }

    public final void clear()
    {
        table.clear();
    }

    public final Enumeration keys()
    {
        return table.keys();
    }

    public final boolean equals(Object obj)
    {
        return table.equals(obj);
    }

    /**
     * Hashtable throws NullPointerException for a null key or value, so neither can be stored
     * here.
     */
    public final void put(Object obj, Object obj1)
    {
        table.put(obj, obj1);
    }

    public final void remove(Object obj)
    {
        table.remove(obj);
    }

    private Hashtable table;
}

/*
 * Wraps a Hashtable and passes every lookup, store, removal, clear, key listing and equality check
 * straight to it.
 */
package game24;

import java.util.Enumeration;
import java.util.Hashtable;

public final class StringMap
{
    
    private Hashtable table;
    
    public StringMap(String arg0)
    {
        table = new Hashtable();
    }
    
    public StringMap()
    {
        table = new Hashtable();
    }
    
    public final Object get(Object key)
    {
        return table.get(key);
    }
    
    public final void clear()
    {
        table.clear();
    }
    
    /**
     * The enumeration comes directly from the Hashtable and follows no fixed order.
     */
    public final Enumeration keys()
    {
        return table.keys();
    }
    
    public final boolean equals(Object obj)
    {
        return table.equals(obj);
    }
    
    /**
     * Hashtable throws NullPointerException for a null key or value, and storing an existing key
     * replaces its old value.
     */
    public final void put(Object key, Object value)
    {
        table.put(key, value);
    }
    
    public final void remove(Object key)
    {
        table.remove(key);
    }
}

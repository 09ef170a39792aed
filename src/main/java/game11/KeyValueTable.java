/*
 * Wraps a single Hashtable and forwards get, put, remove, clear and keys to it. The String given
 * to the one-argument constructor is not used.
 */
package game11;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyValueTable {

    private Hashtable table = new Hashtable();

    public KeyValueTable(String s) {
        table = new Hashtable();
    }

    public KeyValueTable() {
        table = new Hashtable();
    }

    public final Object get(Object obj) {
        return table.get(obj);
    }

    public final void clear() {
        table.clear();
    }

    public final Enumeration keys() {
        return table.keys();
    }

    /**
     * Two KeyValueTables are equal when their inner tables are; for any other object the inner
     * table is compared with that object directly.
     */
    public final boolean equals(Object obj) {
        if (obj instanceof KeyValueTable) {
            return table.equals(((KeyValueTable) obj).table);
        }
        return table.equals(obj);
    }

    public final void put(Object obj, Object obj1) {
        table.put(obj, obj1);
    }

    public final void remove(Object s) {
        table.remove(s);
    }
}

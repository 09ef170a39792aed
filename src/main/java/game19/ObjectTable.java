/*
 * Wraps a Hashtable and forwards put, get, remove, clear and keys to it, so entries follow
 * Hashtable rules and a null key or value throws NullPointerException. Both constructors start
 * with an empty table.
 */
package game19;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectTable {

    private Hashtable table = new Hashtable();

    public ObjectTable() {
        this.table = new Hashtable();
    }

    public ObjectTable(String name) {
        this.table = new Hashtable();
    }

    public final boolean equals(Object o) {
        return this.table.equals(o);
    }

    public final void put(Object key, Object value) {
        table.put(key, value);
    }

    public final Object get(Object key) {
        return table.get(key);
    }

    public final void remove(Object key) {
        table.remove(key);
    }

    public final void clear() {
        table.clear();
    }

    public final Enumeration keys() {
        return table.keys();
    }
}

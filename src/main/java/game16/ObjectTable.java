package game16;

import java.util.Enumeration;
import java.util.Hashtable;

// Обёртка над Hashtable.
public final class ObjectTable {

    private Hashtable table = new Hashtable();

    public ObjectTable(String s) {
        table = new Hashtable();
    }

    public ObjectTable() {
        table = new Hashtable();
    }

    /** Returns the value stored under the given key. */
    public final Object get(Object x) {
        return table.get(x);
    }

    /** Removes all entries. */
    public final void clear() {
        table.clear();
    }

    /** Returns the keys of the table. */
    public final Enumeration keys() {
        return table.keys();
    }

    /** Compares the underlying Hashtable with the given object. */
    public final boolean equals(Object x) {
        // Compares the inner Hashtable with x, so the result is true only against an equal Map,
        // never against another ObjectTable.
        return table.equals(x);
    }

    /** Puts or replaces a key-value pair. */
    public final void put(Object key, Object v) {
        // Hashtable rejects null keys and null values with a NullPointerException.
        table.put(key, v);
    }

    /** Removes a key-value pair by its key. */
    public final void remove(Object key) {
        table.remove(key);
    }
}

/*
 * Wraps a Hashtable and forwards lookup, insertion, removal, clearing and key enumeration to it,
 * so callers reach the table only through these methods.
 */
package game26;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectTable {
    private Hashtable table;

    public ObjectTable(String string) {
        this.table = new Hashtable();
        this.table = new Hashtable();
    }

    public ObjectTable() {
        this.table = new Hashtable();
        this.table = new Hashtable();
    }

    public final Object get(Object object) {
        return this.table.get(object);
    }

    public final void clear() {
        this.table.clear();
    }

    public final Enumeration keys() {
        return this.table.keys();
    }

    /**
     * Compares the inner Hashtable with the argument, and Hashtable.equals is true only for a Map
     * holding the same mappings.
     */
    public final boolean equals(Object object) {
        return this.table.equals(object);
    }

    /**
     * Hashtable rejects null keys and null values with a NullPointerException, and a repeated key
     * replaces the earlier value.
     */
    public final void put(Object object, Object object2) {
        this.table.put(object, object2);
    }

    public final void remove(Object object) {
        this.table.remove(object);
    }
}

/*
 * Wraps a Hashtable and passes get, put, remove, clear and key enumeration straight through to it,
 * so each map starts empty whichever constructor builds it.
 */
package game22;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {
    private Hashtable table;

    public ObjectMap(String input) {
        table = new Hashtable();
    }

    public ObjectMap() {
        table = new Hashtable();
    }

    public final Object get(Object key) {
        return table.get(key);
    }

    public final void clear() {
        table.clear();
    }

    public final Enumeration keys() {
        return table.keys();
    }

    /**
     * Two ObjectMaps are equal when their tables hold equal entries; any other object is compared
     * against the table itself, so a Hashtable with the same entries also matches.
     */
    public final boolean equals(Object other) {
        if (other instanceof ObjectMap) {
            return table.equals(((ObjectMap) other).table);
        }
        return table.equals(other);
    }

    public final void put(Object key, Object value) {
        table.put(key, value);
    }

    public final void remove(Object key) {
        table.remove(key);
    }

}

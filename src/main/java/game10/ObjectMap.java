/*
 * Wraps a Hashtable and forwards lookup, insert, remove, clear and key enumeration to it.
 */
package game10;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {
    private Hashtable map = new Hashtable();

    /**
     * The name argument is neither stored nor used.
     */
    public ObjectMap(String name) {
        super();
        this.map = new Hashtable();
    }

    public ObjectMap() {
        super();
        this.map = new Hashtable();
    }

    public final Object get(Object key) {
        return this.map.get(key);
    }

    public final void clear() {
        this.map.clear();
    }

    public final Enumeration keys() {
        return this.map.keys();
    }

    /**
     * Compares the inner Hashtable with the argument, so the result is true only for a Map
     * argument holding the same entries.
     */
    public final boolean equals(Object object) {
        return this.map.equals(object);
    }

    /**
     * Hashtable throws NullPointerException on a null key or value.
     */
    public final void put(Object key, Object value) {
        this.map.put(key, value);
    }

    public final void remove(Object key) {
        this.map.remove(key);
    }
}

/*
 * Wraps a Hashtable and forwards lookup, insertion, removal, clearing and key enumeration to it.
 */
package game17;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {
	private Hashtable table = new Hashtable();

	public ObjectMap(String loaderHint) {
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
	 * Another ObjectMap is compared by its wrapped table. Any other argument is compared directly
	 * against the table, so a plain Hashtable holding the same entries also counts as equal.
	 */
	public final boolean equals(Object o1) {
		if (o1 instanceof ObjectMap) {
			return table.equals(((ObjectMap) o1).table);
		}
		return table.equals(o1);
	}

	/**
	 * Hashtable rejects null keys and values with a NullPointerException.
	 */
	public final void put(Object key, Object value) {
		table.put(key, value);
	}

	public final void remove(Object key) {
		table.remove(key);
	}
}
